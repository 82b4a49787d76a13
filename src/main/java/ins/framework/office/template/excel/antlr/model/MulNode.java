/*
 * Evaluates a chain of multiplicative operations over power terms, left to right. Children
 * alternate PowNode and operator nodes. With one child, the power term's value passes through
 * unchanged. Otherwise each term is rebuilt as a BigDecimal from its text and folded into the
 * running result.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class MulNode extends ETLNode {
    public MulNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

    @Override
    protected void parseChildren() {
        List<BaseTree> childTrees = current.getChildren();
        if(childTrees != null) {
            for (BaseTree childTree : childTrees) {
                if(childTree.getType() == ETLParser.POW) {
                    childs.add(new PowNode(sheetExecutor,childTree,this));
                } else if(childTree.getType() == ETLParser.L_EL_MUL) {
                    childs.add(new LELMULNode(sheetExecutor,childTree,this));
                }
            }
        }
    }

    @Override
    public Object execute() {
        ETLNode first = childs.get(0);
        if(childs.size() == 1) {
            return ((PowNode)first).execute();
        } else {
            PowNode firstPow = (PowNode)first;
            Object value = firstPow.execute();
            // Inside a chain a null operand counts as zero, so null * 5 gives 0; a lone term
            // returns its null as is.
            if(value == null) value = new BigDecimal(0);
            Object result = value;
            for (int i = 1; i < childs.size(); i+=2) {
                LELMULNode op = (LELMULNode) childs.get(i);
                PowNode nextPow = (PowNode)childs.get(i + 1);
                Object nextValue = nextPow.execute();
                if(nextValue == null) nextValue = new BigDecimal(0);
                // Non-numbers, even numeric strings, are logged and rejected here.
                if(!(result instanceof Number)
                        || !(nextValue instanceof Number)) {
                    String msg = "处理单元格：" + getCurrentCell() + "时，计算两边的数据并非都是数字类型，请检查";
                    log.error(msg);
                    throw new RuntimeException(msg);
                }
                BigDecimal value1 = new BigDecimal(result.toString());
                BigDecimal value2 = new BigDecimal(nextValue.toString());

                if("*".equals(op.getText())) {
                    result = value1.multiply(value2);
                } else if("/".equals(op.getText())) {
                    // Division keeps 16 decimal places, rounding half up: 10 / 3 gives
                    // 3.3333333333333333. Dividing by zero throws ArithmeticException.
                    result = value1.divide(value2,16,RoundingMode.HALF_UP);
                } else if("%".equals(op.getText())) {
                    // The remainder takes the sign of the dividend: -7 % 3 gives -1.
                    result = value1.remainder(value2);
                } else {
                    // An unknown operator text resets the running result to zero.
                    result = new BigDecimal(0);
                }
            }
            return result;
        }
    }

    /**
     * Prints 10 divided by 3 at the scale and rounding execute uses, with trailing zeros stripped.
     */
    public static void main(String[] args) {
        BigDecimal d1 = new BigDecimal("10");
        BigDecimal d2 = new BigDecimal("3");

        System.out.println(d1.divide(d2,16,RoundingMode.HALF_UP).stripTrailingZeros());


    }
}
