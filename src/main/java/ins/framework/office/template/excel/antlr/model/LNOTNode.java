/*
 * Marks a negation token; LogicSubNode only checks for this type, then negates the child that
 * follows it.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.SheetExecutor;

import org.antlr.runtime.tree.BaseTree;

public class LNOTNode extends ETLNode{
    public LNOTNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }
}
