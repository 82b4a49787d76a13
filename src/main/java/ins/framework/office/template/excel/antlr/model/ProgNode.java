/*
 * Root node for a program; it overrides nothing, so child parsing and evaluation are whatever
 * ETLNode provides.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.SheetExecutor;

import org.antlr.runtime.tree.BaseTree;

/**
 * 
 * 主程序结点，包括条件表达式和其他主程序结点
 */
public class ProgNode extends ETLNode {

    public ProgNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

}
