/*
 * Marks a comparison operator token; LogicSubNode takes its text, such as == or >, to choose the
 * comparison.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.SheetExecutor;

import org.antlr.runtime.tree.BaseTree;

public class LOPNode extends ETLNode{
    public LOPNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }
}
