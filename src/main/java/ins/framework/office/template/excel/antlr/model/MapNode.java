/*
 * Builds an insertion-ordered map literal from MAPSUB children: execute runs each MapSubNode to
 * fill its key and value fields, then copies them into a LinkedHashMap.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.BaseTree;

public class MapNode extends ETLNode {
    public MapNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

    @Override
    protected void parseChildren() {
        List<BaseTree> childTrees = current.getChildren();
        if(childTrees != null) {
            for (BaseTree childTree : childTrees) {
                if(childTree.getType() == ETLParser.MAPSUB) {
                    childs.add(new MapSubNode(sheetExecutor,childTree,this));
                }
            }
        }
    }

    @Override
    public Object execute() {
        Map map = new LinkedHashMap();
        for (ETLNode n : childs) {
            MapSubNode mapSub = (MapSubNode)n;
            mapSub.execute();
            // A repeated key keeps its first position but takes the later value, as
            // LinkedHashMap.put does.
            map.put(mapSub.key,mapSub.value);
        }
        return map;
    }
}
