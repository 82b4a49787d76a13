/*
 * The else branch of an IF. IFNode runs it only when no earlier condition held.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class LELSENode extends ETLNode {

	public LELSENode(SheetExecutor sheetExecutor, BaseTree current,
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
				if (childTree.getType()==ETLParser.PROG) {
					childs.add(new ProgNode(sheetExecutor, childTree, this));
				}
				
			} 
		}
			
		}

	/**
	 * Runs only the first PROG child and returns its result. Returns null when the branch has no
	 * PROG body.
	 */
	public Object execute() {
		if (!childs.isEmpty()) {
			return childs.get(0).execute();
		}
		return null;
	}

}
