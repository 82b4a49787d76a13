/*
 * Evaluates a variable by delegating to a child node. parseChildren builds an ObjNode, MapNode or
 * ArrayNode for those token types and a ValueNode for every other child, and execute returns the
 * first child's result.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.List;

import org.antlr.runtime.tree.BaseTree;

/**
 * 变量，可能是各种变量，用于减少语法规则中表达式的层级
 */
public class VarNode extends ETLNode {

    public VarNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

    @Override
    public Object execute() {
        return value();
    }
    
    public Object value(){
        // Only the first child is evaluated; with no children get(0) throws
        // IndexOutOfBoundsException.
        ETLNode first = childs.get(0);
        return first.execute();
    }

    @Override
    protected void parseChildren() {
        List<BaseTree> childTrees = current.getChildren();
        if (childTrees != null) {
            for (BaseTree childTree : childTrees) {
                if (childTree.getType() == ETLParser.OBJ) {
                    childs.add(new ObjNode(this.sheetExecutor, childTree, this));
                } else if (childTree.getType() == ETLParser.MAP) {
                    childs.add(new MapNode(this.sheetExecutor, childTree, this));
                } else if (childTree.getType() == ETLParser.ARRAY) {
                    childs.add(new ArrayNode(this.sheetExecutor, childTree, this));
                } else {
                    // Literal tokens land here, and ValueNode returns null for token types it does
                    // not handle.
                    childs.add(new ValueNode(this.sheetExecutor, childTree, this));
                }
            }
        }
    }
}
