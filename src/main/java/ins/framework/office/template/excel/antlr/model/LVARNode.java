/*
 * Marks the variable token of an object path; ObjNode strips every $ from its first child's text
 * to get the root name.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.SheetExecutor;

import org.antlr.runtime.tree.BaseTree;

public class LVARNode extends ETLNode{
    public LVARNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }
}
