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
                if (childTree.getType() == ETLParser.ATOM) {
                    childs.add(new AtomNode(this.sheetExecutor, childTree, this));
                } else if (childTree.getType() == ETLParser.L_EL_POW) {
                    childs.add(new LELPOWNode(this.sheetExecutor, childTree, this));
                }
            }
        }
    }

    /**
     * With a single child the atom's value is returned unchanged. Otherwise children 0 and 2 are
     * the operands. A null operand counts as zero before the type check.
     */
    @Override
    public Object execute() {
        // <<<<<<<<<<<<取子结点>>>>>>>>>>>>>>>
        ETLNode first = childs.get(0);
        if (childs.size() == 1) {
            return ((AtomNode) first).execute();
        }

        AtomNode first1 = (AtomNode) first;
        AtomNode first3 = (AtomNode) childs.get(2);

        // <<<<<<<<<<<<<求解值>>>>>>>>>>>>>>>>>
        Object obj1 = first1.execute();
        Object obj3 = first3.execute();
        if (obj1 == null) {
            obj1 = new BigDecimal(0);
        }
        if (obj3 == null) {
            obj3 = new BigDecimal(0);
        }

        if (!(obj1 instanceof Number) || !(obj3 instanceof Number)) {
            String msg = "处理单元格：" + getCurrentCell() + "时，计算两边的数据并非都是数字类型，请检查";
            log.error(msg);
            throw new RuntimeException(msg);
        }
        // Going through toString lets any Number subtype become an exact decimal, e.g. Double 0.5
        // becomes BigDecimal 0.5.
        BigDecimal value1 = new BigDecimal(obj1.toString());
        BigDecimal value3 = new BigDecimal(obj3.toString());

        // A whole exponent is computed in decimal to 34 digits, so 1.1 and 2 give 1.21. Any other
        // power is computed in double and keeps the double's shortest decimal; a NaN result such as
        // (-8)^(1/3) makes valueOf throw NumberFormatException.
        BigDecimal result = value3.stripTrailingZeros().scale() <= 0
                ? value1.pow(value3.intValueExact(), MathContext.DECIMAL128)
                : BigDecimal.valueOf(Math.pow(value1.doubleValue(), value3.doubleValue()));
        return result;
    }
}
