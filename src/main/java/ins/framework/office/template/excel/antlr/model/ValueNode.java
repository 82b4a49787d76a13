/*
 * Converts a literal token into a value: a STRING loses its first and last characters, a BOOLEAN
 * goes through Boolean.valueOf, INT and FLOAT text becomes a BigDecimal, and any other token type
 * yields null.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.math.BigDecimal;

import org.antlr.runtime.tree.BaseTree;

/**
 * 普通的值变量，包括布尔、整数、小数、字符串
 */
public class ValueNode extends ETLNode {

    public ValueNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

    @Override
    public Object execute() {
        if (current.getType() == ETLParser.STRING) {
            String s = current.getText();
            return s.substring(1, s.length() - 1);// 去掉首尾引号
        } else if (current.getType() == ETLParser.BOOLEAN) {
            // Boolean.valueOf ignores case, and any text but "true" gives false.
            return Boolean.valueOf(current.getText());
        }else if(current.getType() == ETLParser.INT||current.getType() == ETLParser.FLOAT){
            return new BigDecimal(current.getText());
        }
        return null;
    }

}
