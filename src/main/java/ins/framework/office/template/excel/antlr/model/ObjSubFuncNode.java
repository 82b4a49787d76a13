/*
 * Holds one method-call step of an object path: the method name comes from the first child and the
 * argument values from the EL children after it. ObjSubNode copies params after calling execute,
 * and ObjNode later casts them to the matched method's parameter types.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class ObjSubFuncNode extends ETLNode{
    String id;
    /**
     * Cleared and refilled on every execute, so values from an earlier run never carry over.
     */
    List<Object> params = new ArrayList<>();
    public ObjSubFuncNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

    /**
     * Every child after the first must be an ElNode. params is refilled with their values on each
     * call.
     */
    @Override
    public Object execute() {
        params.clear();
        id = childs.get(0).getText();
        // With only the name child, params stays empty and ObjNode looks up a zero-argument
        // method.
        if(childs.size() > 1) {
            for (int i = 1; i < childs.size(); i++) {
                params.add(((ElNode)childs.get(i)).value());
            }
        }
        return id;
    }

    @Override
    protected void parseChildren() {
        List<BaseTree> childTrees = current.getChildren();
        if(childTrees != null) {
            for (BaseTree childTree : childTrees) {
                if(childTree.getType() == ETLParser.ID) {
                    childs.add(new IDNode(sheetExecutor,childTree,this));
                } else if(childTree.getType() == ETLParser.EL) {
                    childs.add(new ElNode(sheetExecutor,childTree,this));
                }
            }
        }
    }
}
