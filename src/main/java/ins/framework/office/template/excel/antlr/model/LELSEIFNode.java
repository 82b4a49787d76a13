/*
 * One elseif branch, made of a LOGIC condition and a PROG body. IFNode executes it only after
 * every earlier condition has failed.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class LELSEIFNode extends ETLNode {

	public LELSEIFNode(SheetExecutor sheetExecutor, BaseTree current,
			ETLNode parent) {
		super(sheetExecutor, current, parent);

	}

	@Override
	protected void parseChildren() {

		List<BaseTree> childTrees = current.getChildren();
		if (childTrees != null) {
			for (BaseTree childTree : childTrees) {
				// Children keep tree order, and execute reads them by position, so the LOGIC child
				// must come before the PROG child.
				if (childTree.getType() == ETLParser.PROG) {
					childs.add(new ProgNode(sheetExecutor, childTree, this));
				} else if (childTree.getType() == ETLParser.LOGIC) {
					childs.add(new LogicNode(sheetExecutor, childTree, this));
				}
			}
		}

	}

	/**
	 * Returns the condition's Boolean and runs the body only when it is true. A null or
	 * non-Boolean condition result throws.
	 */
	public Object execute() {
		boolean f = (Boolean) childs.get(0).execute();

		if (f) {
			if (childs.size() > 1) {
				childs.get(1).execute();

			}

		}
		return f;
	}

}
