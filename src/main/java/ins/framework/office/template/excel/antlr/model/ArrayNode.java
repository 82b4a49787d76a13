/*
 * Models an array literal in the template expression tree. Its EL children are evaluated in order
 * and gathered into one list.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class ArrayNode extends ETLNode {

	public ArrayNode(SheetExecutor sheetExecutor, BaseTree current,
			ETLNode parent) {
		super(sheetExecutor, current, parent);

	}

	@Override
	protected void parseChildren()
	{
	
		List<BaseTree> childTrees = current.getChildren();
		if (childTrees != null) {
		for(BaseTree childTree:childTrees)
		{
			// Only EL children become nodes; any other child type is dropped.
			if (childTree.getType()==ETLParser.EL) {
				childs.add(new ElNode(sheetExecutor, childTree, this));
			}
		} 
	}
		
	}
	
	/**
	 * Returns a new ArrayList holding each EL child's value in tree order. An array with no EL
	 * children yields an empty list, and no cell is written here.
	 */
	public Object execute() {
		List array=new ArrayList();
		for (ETLNode n : childs) {
			array.add( ((ElNode) n).value());
		}
		return array;
	}
}
