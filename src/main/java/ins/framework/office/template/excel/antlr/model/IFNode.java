/*
 * Runs an if / elseif / else chain laid out over template rows. The first branch whose condition
 * holds is executed, and the rows of the other branches are deleted from the sheet. Children keep
 * tree order.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class IFNode extends ETLNode {

	public IFNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
		super(sheetExecutor, current, parent);

	}

	@Override
	protected void parseChildren() {
		List<BaseTree> childTrees = current.getChildren();
		if (childTrees != null) {
			for (BaseTree childTree : childTrees) {
				if (childTree.getType() == ETLParser.L_IF) {
					childs.add(new LIFNode(sheetExecutor, childTree, this));
				} else if (childTree.getType() == ETLParser.L_ELSEIF) {

					childs.add(new LELSEIFNode(sheetExecutor, childTree, this));
				} else if (childTree.getType() == ETLParser.L_ELSE) {

					childs.add(new LELSENode(sheetExecutor, childTree, this));
				} else if (childTree.getType() == ETLParser.L_END) {
					childs.add(new LENDNode(sheetExecutor, childTree, this));
				}
			}
		}
	}

	public Object execute() {
		// Requires the LIFNode to be the first child and the LENDNode to be the last. Any other
		// order throws ClassCastException.
		LIFNode l_if = (LIFNode) childs.get(0);
		LENDNode l_end = (LENDNode) childs.get(childs.size() - 1);

		List<LELSEIFNode> l_elseif_list = new ArrayList<LELSEIFNode>();
		LELSENode l_else = null;
		boolean f = false;
		// Elseif branches are collected up to the first else. Anything after the else is not
		// scanned.
		if (childs.size() > 2) {
			for (int i = 1; i < childs.size(); i++) {
				ETLNode n = childs.get(i);
				if (n instanceof LELSEIFNode)
					l_elseif_list.add((LELSEIFNode) n);
				else if (n instanceof LELSENode) {

					l_else = (LELSENode) n;
					break;
				}
			}
		}

		f = (Boolean) l_if.execute();

		// When the if condition holds, rows from the first elseif (or the else) through the end
		// row are deleted. For example, an elseif on row 5 and end on row 9 give deleteRows(5, 5).
		// With neither branch present, nothing is removed.
		if (f) {
			int begin = sheetExecutor.getCell(l_if.startCell).getCell()
					.getRow();
			int end = begin;

			if (!l_elseif_list.isEmpty()) {
				begin = sheetExecutor.getCell(l_elseif_list.get(0).startCell)
						.getCell().getRow();
				end = sheetExecutor.getCell(l_end.startCell).getCell().getRow();
			} else if (l_else != null) {
				begin = sheetExecutor.getCell(l_else.startCell).getCell()
						.getRow();
				end = sheetExecutor.getCell(l_end.startCell).getCell().getRow();
			}
			if (!l_elseif_list.isEmpty() || l_else != null) {
				sheetExecutor.deleteRows(begin, end + 1 - begin);
			}

			return f;
		}

		for (int i = 0; i < l_elseif_list.size(); i++) {

			f = (Boolean) l_elseif_list.get(i).execute();
			// Deletes the rows from the if up to, but not including, this elseif. Then it deletes
			// from the next elseif or else through the end row. When this elseif is the last
			// branch before end, p2 stays 0 and the second delete is skipped.
			if (f) {

				int begin = sheetExecutor.getCell(l_if.startCell).getCell()
						.getRow();
				int p1 = sheetExecutor.getCell(l_elseif_list.get(i).startCell)
						.getCell().getRow();
				sheetExecutor.deleteRows(begin, p1 - begin);

				int end = sheetExecutor.getCell(l_end.startCell).getCell()
						.getRow();
				int p2 = 0;

				if (i < l_elseif_list.size() - 1)
					p2 = sheetExecutor.getCell(l_elseif_list.get(i + 1).startCell)
							.getCell().getRow();
				else if (l_else != null)
					p2 = sheetExecutor.getCell(l_else.startCell).getCell()
							.getRow();
				if (p2 != 0) {

					sheetExecutor.deleteRows(p2, end - p2 + 1);
				}

				return f;
			}
		}

		// No condition held, so f is false here. With an else, its body runs and the rows from the
		// if up to the else are dropped. Without an else, everything from the if through end goes;
		// for example, if on row 2 and end on row 6 give deleteRows(2, 5).
		if (l_else != null) {
			l_else.execute();
			int begin = sheetExecutor.getCell(l_if.startCell).getCell()
					.getRow();
			int end = sheetExecutor.getCell(l_else.startCell).getCell()
					.getRow();

			sheetExecutor.deleteRows(begin, end - begin);
		} else {
			// 删除from if to end
			int begin = sheetExecutor.getCell(l_if.startCell).getCell()
					.getRow();
			int end = sheetExecutor.getCell(l_end.startCell).getCell().getRow();
			sheetExecutor.deleteRows(begin, end - begin + 1);

		}

		return f;
	}
}
