/*
 * Wraps a single operand in the expression tree, either a variable reference (VAR) or a nested
 * expression (EL), and returns that operand's value.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class AtomNode extends ETLNode {

	public AtomNode(SheetExecutor sheetExecutor, BaseTree current,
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
			// Children keep tree order, and execute reads only the first one, so any later VAR or
			// EL children are built but never read.
			if (childTree.getType()==ETLParser.VAR) {
				childs.add(new VarNode(sheetExecutor, childTree, this));
			}
			else
			if (childTree.getType()==ETLParser.EL) {
				childs.add(new ElNode(sheetExecutor, childTree, this));
			}
		} 
	  }
		
	}
	
	/**
	 * Returns the value of the first child, whether it is a VarNode or an ElNode. parseChildren
	 * adds only these two types, so value is always set from one of the two branches.
	 */
	public Object execute() {
		Object value=null;		
		// Throws IndexOutOfBoundsException when no VAR or EL child was parsed.
		ETLNode n0=childs.get(0);	
		if (n0 instanceof VarNode)
		{
			value= ((VarNode)n0).value();
		}
		if (n0 instanceof ElNode)
		{
			value= ((ElNode)n0).value();
		}
		return value;
	}

}
