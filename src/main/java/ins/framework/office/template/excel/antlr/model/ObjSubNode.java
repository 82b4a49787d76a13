/*
 * Wraps one step of an object path, either a method call or a field access, and exposes it to
 * ObjNode through package-visible fields. execute runs the first child, copies its id together
 * with its params or keys, and sets type to FUNC or FIELD. ObjNode must call execute before
 * reading any of them.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class ObjSubNode extends ETLNode{
    final static String FUNC = "func";
    final static String FIELD = "field";
    String id;
    List keys;
    String type;
    List<Object> params = new ArrayList<>();

    public ObjSubNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

    @Override
    public Object execute() {
        // Cleared first so a call step never gathers arguments from an earlier run; a field step
        // leaves it empty.
        params.clear();
        ETLNode first = childs.get(0);
        first.execute();
        // If the first child is neither kind, id and type keep their earlier values (null at
        // first), and getSubVal takes neither branch.
        if(first instanceof ObjSubFuncNode) {
            id = ((ObjSubFuncNode) first).id;
            params.addAll(((ObjSubFuncNode) first).params);
            type = FUNC;
        } else if(first instanceof ObjSubFieldNode) {
            id = ((ObjSubFieldNode) first).id;
            keys = ((ObjSubFieldNode) first).keys;
            type = FIELD;
        }
        return id;
    }

    @Override
    protected void parseChildren() {
        List<BaseTree> childTrees = current.getChildren();
        if(childTrees != null) {
            for (BaseTree childTree : childTrees) {
                if(childTree.getType() == ETLParser.OBJSUBFUNC) {
                    childs.add(new ObjSubFuncNode(sheetExecutor,childTree,this));
                } else if(childTree.getType() == ETLParser.OBJSUBFIELD) {
                    childs.add(new ObjSubFieldNode(sheetExecutor,childTree,this));
                }
            }
        }
    }
}
