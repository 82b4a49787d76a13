/*
 * Evaluates a chain of conditions joined by logical operators, strictly left to right with no
 * precedence between && and ||. Children alternate: a LogicSubNode, an operator node, another
 * LogicSubNode, and so on.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class LogicNode extends ETLNode{


    @Override
    protected void parseChildren() {
        List<BaseTree> childTrees = current.getChildren();
        if(childTrees != null) {
            for (BaseTree childTree : childTrees) {
                if(childTree.getType() == ETLParser.L_LOGICOP) {
                    childs.add(new LLOGICOPNode(sheetExecutor,childTree,this));
                } else if(childTree.getType() == ETLParser.LOGICSUB) {
                    childs.add(new LogicSubNode(sheetExecutor,childTree,this));
                }
            }
        }
    }

    @Override
    public Object execute() {
        // Every operand is evaluated even when the result is already settled, so nothing
        // short-circuits; a non-Boolean operand result fails the cast.
        boolean result = (boolean)childs.get(0).execute();
        if(childs.size() > 1) {
            for (int i = 1; i < childs.size(); i += 2) {
                String op = childs.get(i).getText();
                boolean operand = (boolean)childs.get(i + 1).execute();
                // Any operator text other than || is treated as &&. Example: true || false &&
                // false gives (true || false) && false, which is false.
                if("||".equals(op)) {
                    result = result || operand;
                } else {
                    result = result && operand;
                }
            }
        }
        return result;
    }





    public LogicNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }
}
