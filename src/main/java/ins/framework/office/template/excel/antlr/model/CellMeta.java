package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.io.excel.model.Cell;
import ins.framework.office.template.excel.antlr.Escapes;

import java.math.BigDecimal;

/**
 * A token's cell and its position in the cell's text.
 */
public class CellMeta {
	Cell cell;
	int startIndex;
	int endIndex;

	public Cell getCell() {
		return cell;
	}

	public void setCell(Cell cell) {
		this.cell = cell;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * Writes the value at startIndex as "%&gt;" + escaped text + "&lt;%", outside the tag, so the
	 * tags that the executor strips later leave the value in place and offsets counted from the
	 * end of the text still hold.
	 */
	public void setValue(Object value) {
		String text;
		if (value == null) {
			text = "";
		} else if (value instanceof BigDecimal) {
			text = ((BigDecimal) value).toPlainString();
		} else {
			text = value.toString();
		}
		String s = cell.getContents();
		cell.setValue(s.substring(0, startIndex) + "%>" + Escapes.to(text) + "<%" + s.substring(startIndex));
	}
}
