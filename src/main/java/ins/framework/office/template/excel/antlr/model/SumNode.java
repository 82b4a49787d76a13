/*
 * Evaluates a chain of additions and subtractions from left to right. parseChildren keeps MulNode
 * operands and LELSUMNode operators in tree order. execute folds each operator-operand pair into a
 * running result that starts from the first operand. A null operand counts as zero, a "+" with a
 * non-numeric side joins text, and any other non-numeric case throws an error naming the current
 * cell.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.math.BigDecimal;
import java.util.List;

import org.antlr.runtime.tree.BaseTree;

/**
 * 
 * 加减表达式，加号一边不是数字时作字符串连接
 */
public class SumNode extends ETLNode {

    public SumNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

    @Override
    protected void parseChildren() {
        List<BaseTree> childTrees = current.getChildren();
        if (childTrees != null) {
            for (BaseTree childTree : childTrees) {
                if (childTree.getType() == ETLParser.MUL) {
                    childs.add(new MulNode(this.sheetExecutor, childTree, this));
                } else if (childTree.getType() == ETLParser.L_EL_SUM) {
                    childs.add(new LELSUMNode(this.sheetExecutor, childTree, this));
                }
            }
        }
    }

    @Override
    public Object execute() {

        // <<<<<<<<<<<<取子结点>>>>>>>>>>>>>>>
        ETLNode first = childs.get(0);
        if (childs.size() == 1) {
            // A lone operand is returned unconverted, so null is not turned into zero here.
            return ((MulNode) first).execute();
        }

        // <<<<<<<<<<<<<求解值>>>>>>>>>>>>>>>>>
        MulNode firstMul = (MulNode) first;
        Object result = firstMul.execute();
        if (result == null) {
            result = new BigDecimal(0);
        }

        // Operators sit at odd indexes with their right operand just after, so for a + b - c the
        // loop visits indexes 1 and 3; the list must have odd length.
        for (int index = 1; index < childs.size(); index += 2) {
            LELSUMNode op = (LELSUMNode) childs.get(index);
            MulNode nextMul = (MulNode) childs.get(index + 1);
            Object nextValue = nextMul.execute();
            if (nextValue == null) {
                nextValue = new BigDecimal(0);
            }

            // 如果是加有一边不是数字，则认为是连接字符串
            if ("+".equals(op.getText()) && (!(result instanceof Number) || !(nextValue instanceof Number))) {
                // Once text is joined the result stays a String, so 1 + "a" + 2 gives "1a2" and
                // "a" + null gives "a0", while a later "-" throws.
                result = result.toString() + nextValue.toString();
                continue;
            }

            // 仍然还有不是数字，则说明出错了
            if (!(result instanceof Number) || !(nextValue instanceof Number)) {
                String msg = "处理单元格：" + getCurrentCell() + "时，计算两边的数据并非都是数字类型，请检查";
                log.error(msg);
                throw new RuntimeException(msg);
            }
            BigDecimal value1 = new BigDecimal(result.toString());
            BigDecimal value2 = new BigDecimal(nextValue.toString());
            if ("+".equals(op.getText())) {
                result = value1.add(value2);
            } else if ("-".equals(op.getText())) {
                result = value1.subtract(value2);
            } else {
                // An operator text other than + or - sets the running result to 0.
                result = new BigDecimal(0);
            }
        }

        return result;
    }

}
