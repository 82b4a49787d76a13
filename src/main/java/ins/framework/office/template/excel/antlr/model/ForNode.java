/*
 * Repeats a block of template rows once per element of a collection. Each element is bound to a
 * loop variable, and optionally an index, before the body runs.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;
import ins.framework.office.util.Lang;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class ForNode extends ETLNode {

	public ForNode(SheetExecutor sheetExecutor, BaseTree current,
			ETLNode parent) {
		super(sheetExecutor, current, parent);

	}

	/**
	 * The INNode supplies the loop variable ID, the VAR that yields the collection, and an
	 * optional index ID; the ProgNode is the body. Without a body, or with a null collection,
	 * nothing happens and the template rows stay as they are.
	 */
	public Object execute() {
		IDNode id = null;

		VarNode var = null;

		ProgNode prog = null;
		IDNode index = null;
		for (ETLNode n1 : childs) {
			if (n1 instanceof ProgNode)
				prog = (ProgNode) n1;
			else if (n1 instanceof INNode) {
				INNode in = (INNode) n1;
				id = (IDNode) in.childs.get(0);
				var = (VarNode) in.childs.get(1);
				if (in.childs.size() == 3)
					index = (IDNode) in.childs.get(2);
			}
		}

		if (prog != null) {
			Object value = var.value();
			if (value != null) {
				List values = new ArrayList();
				// Arrays and Collections are copied element by element. Any other value
				// contributes the key set of the map that Lang.toMap returns.
				if (value.getClass().isArray()) {
					for (int j = 0; j < Array.getLength(value); j++)
						values.add(Array.get(value, j));
				} else if (value instanceof Collection) {
					values.addAll((Collection) value);
				} else {
					values.addAll(Lang.toMap(value).keySet());
				}
				Collections.reverse(values);
				{
				Iterator it = values.iterator();
				// The block spans the rows from startCell to stopCell inclusive, so begin 4 and
				// end 6 give d = 3 rows, which are copied on each pass.
				int begin = sheetExecutor.getCell(startCell).getCell().getRow();
				int end = sheetExecutor.getCell(stopCell).getCell().getRow();
				int d = end + 1 - begin;	
				// Elements run last to first while the index counts down from the size. With [a,
				// b, c], the order is c, b, a with indexes 3, 2, 1, which is each element's
				// 1-based position in the original order.
				int i=values.size();
				// An empty collection deletes the template rows at once, and the loop below does
				// not run.
				if (i==0)
				{
					sheetExecutor.deleteRows(begin, d);				
				}
				while (it.hasNext()) {
					sheetExecutor.push();
					sheetExecutor.copyRows(begin, d);

					Object v = it.next();
					addData(id.getText(), v);
					if (index != null)
						addData(index.getText(), i);
					prog.execute();		
					// After the last element, d rows starting at begin are deleted.
					if (!it.hasNext())
					{
				   sheetExecutor.deleteRows(begin,d);				
					}
					sheetExecutor.pop();		
					i--;

				}
				}

			}
		}
		
		return null;
	}

	protected void parseChildren() {
		List<BaseTree> childTrees = current.getChildren();
		if (childTrees != null) {
			for (BaseTree childTree : childTrees) {
				if (childTree.getType() == ETLParser.PROG) {
					childs.add(new ProgNode(sheetExecutor, childTree, this));
				} else if (childTree.getType() == ETLParser.L_IN) {
					childs.add(new INNode(sheetExecutor, childTree, this));
				} else if (childTree.getType() == ETLParser.L_END) {
					childs.add(new LENDNode(sheetExecutor, childTree, this));
				}
			}

		}

	}

}
