/*
 * Holds one field step of an object path: the field name plus any bracket keys after it.
 * ObjSubNode calls execute and then reads id and keys from the package-visible fields.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class ObjSubFieldNode extends ETLNode{
    /**
     * Always the same list object: ObjSubNode keeps this reference instead of copying it, so a
     * later execute changes what it sees.
     */
    List keys = new ArrayList();
    String id;
    public ObjSubFieldNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

    /**
     * id is the first child's text. keys gathers each bracket value in order, afresh on each call.
     */
    @Override
    public Object execute() {
        keys.clear();
        id = childs.get(0).getText();
        // Only ElNode children add keys, so the IDNode at the front is skipped by this scan.
        for (ETLNode n : childs) {
            if(n instanceof ElNode) {
                ElNode el = (ElNode) n;
                keys.add(el.value());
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
