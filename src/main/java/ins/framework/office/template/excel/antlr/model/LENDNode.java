/*
 * Marks the end of an IF or FOR block. IFNode uses its startCell row as the last row of the block.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.SheetExecutor;

import org.antlr.runtime.tree.BaseTree;

public class LENDNode extends ETLNode
{

	public LENDNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
		super(sheetExecutor, current, parent);
		
	}

	
}
