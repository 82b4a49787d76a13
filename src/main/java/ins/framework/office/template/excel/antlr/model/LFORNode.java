/*
 * Adds no behaviour of its own; children are parsed and executed by ETLNode's default methods.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.SheetExecutor;

import org.antlr.runtime.tree.BaseTree;

public class LFORNode extends ETLNode {

	public LFORNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
		super(sheetExecutor, current, parent);
		
	}

}
