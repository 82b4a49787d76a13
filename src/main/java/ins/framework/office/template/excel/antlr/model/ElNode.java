/*
 * Evaluates an expression and writes the result into the template cell where the expression
 * starts.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import org.antlr.runtime.tree.BaseTree;

public class ElNode extends ETLNode {

	public ElNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
		super(sheetExecutor, current, parent);

	}

	@Override
	protected void parseChildren() {

		List<BaseTree> childTrees = current.getChildren();
		if (childTrees != null) {
			for (BaseTree childTree : childTrees) {
				if (childTree.getType() == ETLParser.SUM) {
					childs.add(new SumNode(sheetExecutor, childTree, this));
				} else if (childTree.getType() == ETLParser.L_EL_SUM) {
					childs.add(new LELSUMNode(sheetExecutor, childTree, this));
				} else if (childTree.getType() == ETLParser.EL) {
					childs.add(new ElNode(sheetExecutor, childTree, this));
				}
			}
		}

	}

	/**
	 * Normalises numbers before writing. A BigDecimal loses its trailing zeros, a BigInteger
	 * becomes its decimal string, and any other Number is reparsed from its string. For example,
	 * Double 2.50 becomes BigDecimal 2.5 and Integer 5 becomes 5. Any failure is logged with the
	 * current cell and rethrown wrapped in a RuntimeException.
	 */
	public Object execute() {

		try {
			CellMeta cellMeta = sheetExecutor.getCell(startCell);
			Object value = value();
			if (value instanceof BigDecimal)
				value = ((BigDecimal) value).stripTrailingZeros();
			if (value instanceof BigInteger)
				value = ((BigInteger) value).toString();
			if (value instanceof Number)
				value = new BigDecimal(value.toString()).stripTrailingZeros();
			cellMeta.setValue(value);
		} catch (Exception e) {
			log.error("处理单元格："+getCurrentCell()+"时发生异常：",e);
			throw new RuntimeException(e);
		}
		return null;
	}

	/**
	 * When the first child is a SumNode, its execute result is the value. Otherwise the second
	 * child must be an ElNode. If the first child's text is "-", a numeric result is negated, so 3
	 * becomes BigDecimal -3. Non-numbers pass through unchanged.
	 */
	public Object value() {

		ETLNode n0 = childs.get(0);
		if (n0 instanceof SumNode)
			return n0.execute();
		Object value = ((ElNode) childs.get(1)).value();
		if (value != null && value instanceof Number && "-".equals(n0.getText()))
			value = new BigDecimal(0).subtract(new BigDecimal(value.toString()));

		return value;

	}

}
