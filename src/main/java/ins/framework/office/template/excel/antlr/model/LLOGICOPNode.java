/*
 * Marks a logical operator token in a condition; it adds nothing to ETLNode, and LogicNode reads
 * its text.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.SheetExecutor;

import org.antlr.runtime.tree.BaseTree;

public class LLOGICOPNode extends ETLNode{
    public LLOGICOPNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }
}
