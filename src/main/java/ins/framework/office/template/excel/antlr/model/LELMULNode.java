/*
 * Adds no behaviour of its own; it parses and executes children through ETLNode's default methods.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.SheetExecutor;

import org.antlr.runtime.tree.BaseTree;

public class LELMULNode extends ETLNode {

	public LELMULNode(SheetExecutor sheetExecutor, BaseTree current,
			ETLNode parent) {
		super(sheetExecutor, current, parent);

	}
}
