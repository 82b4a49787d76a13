/*
 * Adapts a writable jxl cell to the Cell interface. Positions are given row first here but column
 * first to jxl, so each call swaps them. Values go through the jxl cell's own type: strings for
 * labels, doubles for numbers and dates for date cells.
 */
package ins.framework.office.io.excel.model.impl.jxl;

import ins.framework.office.io.excel.model.Cell;
import ins.framework.office.util.Lang;

import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCell;

class JxlCell implements Cell {

	WritableCell cell;
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cell == null) ? 0 : cell.hashCode());
		return result;
	}

	/**
	 * Two wrappers are equal only when they hold the very same jxl cell object, which matches
	 * hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		JxlCell other = (JxlCell) obj;
		if (cell == null) {
			if (other.cell != null)
				return false;
		} else if (cell != other.cell)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "JxlCell(cell="+cell+",row="+getRow()+",col="+getColumn()+",contents="+getContents()+")";
	}

	JxlCell(WritableCell cell) {
		this.cell = cell;
	}

	@Override
	public int getRow() {
		return cell.getRow();
	}

	@Override
	public int getColumn() {
		return cell.getColumn();
	}

	@Override
	public boolean isHidden() {
		return cell.isHidden();
	}

	@Override
	public String getContents() {
		return cell.getContents();
	}

	@Override
	public Cell copyTo(int row, int col) {
		// jxl takes the column first, so (row, col) is passed as (col, row); JxlSheet.copyRowTo
		// adds the returned copy to the sheet.
		WritableCell wc = cell.copyTo(col, row);
		return new JxlCell(wc);
	}

	@Override
	public Object getValue() {
		if(cell instanceof Label){
			return ((Label)cell).getString();
		}else if(cell instanceof  jxl.write.Number){
			return ((jxl.write.Number)cell).getValue();
		}else if(cell instanceof DateTime){
			return ((DateTime)cell).getDate();
		}
		// Any other cell type, such as a blank, yields its text contents.
		return cell.getContents();
	}

	@Override
	public void setValue(Object value) {
		// Only label, number and date cells can be set, and any other type throws; a null value
		// fails in the label branch's toString.
		if(cell instanceof Label){
			((Label)cell).setString(value.toString());
		}else if(cell instanceof  jxl.write.Number){
			((jxl.write.Number)cell).setValue(Lang.toNumber(value).doubleValue());
		}else if(cell instanceof DateTime){
			((DateTime)cell).setDate(Lang.toDate(value));
		}else{
			throw new RuntimeException("无法为该单元格设置合适的值");
		}
	}

	@Override
	public Object getSource() {
		return cell;
	}

}
