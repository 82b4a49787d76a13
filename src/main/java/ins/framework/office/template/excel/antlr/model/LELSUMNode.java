/*
 * Holds EL children and otherwise uses ETLNode's default execute. When an LELSUMNode is the first
 * child of an ElNode, ElNode.value reads only its text, and "-" negates the next EL's numeric
 * value.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class LELSUMNode extends ETLNode {

	public LELSUMNode(SheetExecutor sheetExecutor, BaseTree current,
			ETLNode parent) {
		super(sheetExecutor, current, parent);

	}

	@Override
	protected void parseChildren() {

		List<BaseTree> childTrees = current.getChildren();
		if (childTrees != null) {
			for (BaseTree childTree : childTrees) {
				if (childTree.getType() == ETLParser.EL) {
					childs.add(new ElNode(sheetExecutor, childTree, this));
				}

			}
		}

	}
	

}
