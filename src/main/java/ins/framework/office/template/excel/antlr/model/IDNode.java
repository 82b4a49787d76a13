/*
 * Assigns an expression's value to a name. ForNode and INNode also use this node only for its
 * text, as a variable name.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class IDNode extends ETLNode {

	public IDNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
		super(sheetExecutor, current, parent);

	}

	/**
	 * Stores the first EL child's value in the parent's data under this token's text, so siblings
	 * that execute later can read it. With no EL child, it does nothing.
	 */
	public Object execute() {
		if (childs != null && childs.size() > 0)
			parent.data.put(current.getText(), ((ElNode) childs.get(0)).value());

		return null;
	}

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
