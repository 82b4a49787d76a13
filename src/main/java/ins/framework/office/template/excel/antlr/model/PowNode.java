/*
 * Evaluates a power expression in the template expression tree. parseChildren turns the parse-tree
 * children into AtomNode operands and LELPOWNode operators, keeping their order. execute then
 * either passes a lone atom's value through or raises the first child's value to the third child's
 * value. Null operands count as zero, and non-numeric ones throw a RuntimeException naming the
 * current cell.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

import org.antlr.runtime.tree.BaseTree;

/**
 * 乘方
 */
public class PowNode extends ETLNode {

    public PowNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

    @Override
    protected void parseChildren() {
        List<BaseTree> childTrees = current.getChildren();
        if (childTrees != null) {
            for (BaseTree childTree : childTrees) {
                // Children of any other token type are dropped, so positions in childs count only
                // atoms and power operators.
                if (childTree.getType() == ETLParser.ATOM) {
                    childs.add(new AtomNode(this.sheetExecutor, childTree, this));
                } else if (childTree.getType() == ETLParser.L_EL_POW) {
                    childs.add(new LELPOWNode(this.sheetExecutor, childTree, this));
                }
            }
        }
    }

    @Override
    public Object execute() {
        // <<<<<<<<<<<<取子结点>>>>>>>>>>>>>>>
        ETLNode first = childs.get(0);
        if (childs.size() == 1) {
            // With no operator the atom's value is returned unconverted, so a string or null
            // passes through as it is.
            return ((AtomNode) first).execute();
        }

        AtomNode baseAtom = (AtomNode) first;
        // Index 1 is the operator, so the exponent sits at index 2; children past that are not
        // evaluated.
        AtomNode exponentAtom = (AtomNode) childs.get(2);

        // <<<<<<<<<<<<<求解值>>>>>>>>>>>>>>>>>
        Object base = baseAtom.execute();
        Object exponent = exponentAtom.execute();
        if (base == null) {
            base = new BigDecimal(0);
        }
        // A null exponent becomes 0, and the whole-exponent branch then yields 1, so 5 raised to
        // null gives 1.
        if (exponent == null) {
            exponent = new BigDecimal(0);
        }

        if (!(base instanceof Number) || !(exponent instanceof Number)) {
            String msg = "处理单元格：" + getCurrentCell() + "时，计算两边的数据并非都是数字类型，请检查";
            log.error(msg);
            throw new RuntimeException(msg);
        }
        // Going through toString keeps the decimal text, so a Double 1.1 becomes exactly 1.1
        // rather than its binary expansion.
        BigDecimal baseValue = new BigDecimal(base.toString());
        BigDecimal exponentValue = new BigDecimal(exponent.toString());

        // A whole exponent is computed in decimal to 34 digits, so 1.1 and 2 give 1.21. Any other
        // power is computed in double and keeps the double's shortest decimal; a NaN result such as
        // (-8)^(1/3) makes valueOf throw NumberFormatException.
        BigDecimal result = exponentValue.stripTrailingZeros().scale() <= 0
                ? baseValue.pow(exponentValue.intValueExact(), MathContext.DECIMAL128)
                : BigDecimal.valueOf(Math.pow(baseValue.doubleValue(), exponentValue.doubleValue()));
        return result;
    }
}
