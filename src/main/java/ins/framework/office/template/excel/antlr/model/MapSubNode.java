/*
 * Holds one key/value entry of a map literal; execute evaluates the first EL child as the key and
 * the second as the value, stores both and returns this node.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class MapSubNode  extends ETLNode {
    /**
     * Both fields are null until execute runs, and MapNode reads them right after calling it.
     */
    Object key;
    Object value;

    public MapSubNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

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
        // Fewer than two EL children throws IndexOutOfBoundsException.
        key = ((ElNode)childs.get(0)).value();
        value = ((ElNode)childs.get(1)).value();
        return this;
    }
}
