/*
 * Holds the "name in collection" part of a for loop. ForNode reads the children by position, so
 * they must be the loop ID, then the VAR, then an optional index ID. PROG children are also built
 * here, but ForNode does not read them from this node.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class INNode extends ETLNode {

	protected void parseChildren() {

		List<BaseTree> childTrees = current.getChildren();
		if (childTrees != null) {
			for (BaseTree childTree : childTrees) {
				if (childTree.getType() == ETLParser.PROG) {
					childs.add(new ProgNode(sheetExecutor, childTree, this));
				} else if (childTree.getType() == ETLParser.VAR) {
					childs.add(new VarNode(sheetExecutor, childTree, this));
				} else if (childTree.getType() == ETLParser.ID) {
					childs.add(new IDNode(sheetExecutor, childTree, this));
				}
			}
		}

	}

	public INNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
		super(sheetExecutor, current, parent);

	}

}
