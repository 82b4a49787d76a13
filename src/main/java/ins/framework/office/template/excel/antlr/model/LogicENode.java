/*
 * Wraps a single operand inside a condition: it keeps only EL children and evaluates to the value
 * of the first one. LogicSubNode either turns that value into a boolean or compares it with a
 * second operand.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class LogicENode extends ETLNode {

    @Override
    protected void parseChildren() {
        List<BaseTree> childTrees = current.getChildren();
        if(childTrees != null) {
            for (BaseTree childTree : childTrees) {
                if(childTree.getType() == ETLParser.EL) {
                    childs.add(new ElNode(sheetExecutor,childTree,this));
                }
            }
        }
    }

    @Override
    public Object execute() {
        // Throws IndexOutOfBoundsException if the tree held no EL child, since childs is then
        // empty.
        ElNode first = (ElNode)childs.get(0);
        return first.value();
    }


    public LogicENode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }
}
