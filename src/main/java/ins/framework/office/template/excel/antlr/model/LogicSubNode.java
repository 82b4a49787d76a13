/*
 * Evaluates one condition term: a nested logic chain, a negated term, a lone operand tested for
 * truthiness, or two operands compared by an operator. parseChildren builds typed children from
 * the tree, and execute chooses the case from the class of the first child; any other first child
 * yields false.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;
import ins.framework.office.util.Lang;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.BaseTree;

public class LogicSubNode extends ETLNode{


    @Override
    protected void parseChildren() {
        List<BaseTree> childTrees = current.getChildren();
        if(childTrees != null) {
            for (BaseTree childTree : childTrees) {
                if(childTree.getType() == ETLParser.LOGIC) {
                    childs.add(new LogicNode(sheetExecutor,childTree,this));
                } else if(childTree.getType() == ETLParser.LOGICE) {
                    childs.add(new LogicENode(sheetExecutor,childTree,this));
                } else if(childTree.getType() == ETLParser.LOGICSUB) {
                    childs.add(new LogicSubNode(sheetExecutor,childTree,this));
                } else if(childTree.getType() == ETLParser.L_OP) {
                    childs.add(new LOPNode(sheetExecutor,childTree,this));
                } else if(childTree.getType() == ETLParser.L_NOT) {
                    childs.add(new LNOTNode(sheetExecutor,childTree,this));
                }
            }
        }
    }

    @Override
    public Object execute() {
        // A LogicSubNode or LOPNode in first place matches no branch and falls through to the
        // final false.
        ETLNode first = childs.get(0);
        if(first instanceof LogicNode) {
            return ((LogicNode)first).execute();
        } else if(first instanceof LNOTNode) {
            // Negates the second child's result; a non-Boolean result throws ClassCastException
            // and a null one NullPointerException on unboxing.
            return !((Boolean)childs.get(1).execute());
        } else if(first instanceof LogicENode) {
            // A lone operand is reduced to a boolean by toBoolean instead of being compared.
            if(childs.size() <= 1) {
                return toBoolean(first.execute());
            }
            Object left = first.execute();
            String op = childs.get(1).getText();
            Object right = childs.get(2).execute();

            // The substring test separates operators: ==, !=, : and ~ all occur in this string,
            // while >, >=, < and <= do not. Text found in the string but matching none of the four
            // inner branches reaches the final false.
            if("!==:~".contains(op)) {
                // Uses equals, so types must agree, and for BigDecimal scale counts: 1.0 == 1.00
                // is false.
                if("==".equals(op)) {//等于
                    if(left == null && right == null) {
                        return true;
                    } else if(left != null && right != null) {
                        return   left.equals(right);
                    } else {
                        return false;
                    }
                } else if("!=".equals(op)) {//不等于
                    if(left == null && right == null) {
                        return false;
                    } else if(left != null && right != null) {
                        return   !left.equals(right);
                    } else {
                        return true;
                    }
                } else if(":".equals(op)) {//包含
                    // Checks whether the trimmed text of the left contains the trimmed text of the
                    // right. Example: " abc " : "b" gives true; two nulls count as a match, a
                    // single null as no match.
                    if(left == null && right == null) {
                        return true;
                    } else if(left != null && right != null) {
                        String s1 = left.toString().trim();
                        String s2 = right.toString().trim();
                        return   s1.contains(s2);
                    } else {
                        return false;
                    }
                } else if("~".equals(op)) {//正则匹配
                    // The whole trimmed left text must match the trimmed right text as a regular
                    // expression, per String.matches; an invalid pattern throws
                    // PatternSyntaxException.
                    if(left == null && right == null) {
                        return true;
                    } else if(left != null && right != null) {
                        String s1 = left.toString().trim();
                        String s2 = right.toString().trim();
                        return  s1.matches(s2);
                    } else {
                        return false;
                    }
                }
            } else {
                // Ordering comparisons are false whenever either side is null, rather than
                // throwing.
                if(left == null || right == null) {
                    return false;
                }
                if(!(left instanceof Comparable) || !(right instanceof Comparable)) {
                    throw new RuntimeException("处理单元格：" + getCurrentCell() + "时错误：逻辑比较双方必须是可比较类型");
                }
                Comparable l = (Comparable)left;
                Comparable r = (Comparable)right;
                // The right side's class must equal, or be a supertype of, the left's class. For
                // example, a String compared with a BigDecimal throws here.
                if(!r.getClass().isAssignableFrom(l.getClass())) {
                    throw new RuntimeException("处理单元格：" + getCurrentCell() + "时错误：逻辑比较双方必须是同类型或者左继承类型");
                }
                if(">".equals(op)) {//大于
                    return l.compareTo(r) > 0;
                } else if(">=".equals(op)) {//大于等于
                    return l.compareTo(r) >= 0;
                } else if("<".equals(op)) {//小于
                    return l.compareTo(r) < 0;
                } else if("<=".equals(op)) {//小于等于
                    return l.compareTo(r) <= 0;
                }
            }
        }
        return false;
    }

    /**
     * Truthiness rules: null is false, and collections, maps and arrays are true when non-empty.
     * Character sequences are true when non-blank after trimming. Any other object is true when
     * Lang.toMap returns a non-empty map.
     */
    private Object toBoolean(Object o) {
        if(o == null) return false;
        if(o instanceof Boolean) {
            return o;
        } else if(o instanceof Collection) {
            return !((Collection) o).isEmpty();
        } else if(o instanceof Map) {
            return !((Map) o).isEmpty();
        } else if(o.getClass().isArray()) {
            return Array.getLength(o)>0;
        } else if(o instanceof CharSequence) {
            return o.toString().trim().length()>0;
        } else if(o instanceof Number) {
            // Goes through toString so every Number type is compared exactly. Only values above
            // zero count as true: 0.5 gives true, while 0 and -3 give false.
            return new BigDecimal(o.toString()).compareTo(new BigDecimal(0))>0;
        } else {
            return !Lang.toMap(o).isEmpty();
        }
    }

    public LogicSubNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }
}
