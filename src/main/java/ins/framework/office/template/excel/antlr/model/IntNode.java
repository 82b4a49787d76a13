/*
 * Parses the text of the first child as a BigDecimal, so "42" gives 42. Non-numeric text throws
 * NumberFormatException, and a node with no child throws IndexOutOfBoundsException.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.math.BigDecimal;

import org.antlr.runtime.tree.BaseTree;

public class IntNode extends ETLNode {

	public IntNode(SheetExecutor sheetExecutor, BaseTree current,
			ETLNode parent) {
		super(sheetExecutor, current, parent);

	}

	public Object value() {
		String source = childs.get(0).getText();
		return new BigDecimal(source);

	}

}
