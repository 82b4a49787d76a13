/*
 * Adapts a writable jxl sheet to the Sheet interface, swapping row-first arguments into jxl's
 * column-first order. Each cell handed out is fetched through getWritableCell and wrapped in a
 * JxlCell. Adding a null value places a blank cell instead.
 */
package ins.framework.office.io.excel.model.impl.jxl;

import ins.framework.office.io.excel.model.Cell;
import ins.framework.office.io.excel.model.Sheet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jxl.write.Blank;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;

class JxlSheet implements Sheet {

	WritableSheet sheet;

	JxlSheet(WritableSheet sheet){
		this.sheet=sheet;
	}
	
	@Override
	public Cell getCell(int rowIndex, int colIndex) {
		WritableCell wc = sheet.getWritableCell(colIndex, rowIndex);
		return new JxlCell(wc);
	}

	@Override
	public int getRows() {
		return sheet.getRows();
	}

	@Override
	public int getColumns() {
		return sheet.getColumns();
	}

	@Override
	public Cell[] getRow(int rowIndex) {
		List<Cell> li = new ArrayList<Cell>();
		// Each jxl cell of the row is looked up again by position so the result wraps a
		// WritableCell, which JxlCell needs.
		jxl.Cell[] cs = sheet.getRow(rowIndex);
		for(jxl.Cell c:cs){
			li.add(getCell(c.getRow(), c.getColumn()));
		}
		return li.toArray(new Cell[]{});
	}

	@Override
	public Cell[] getColumn(int colIndex) {
		List<Cell> li = new ArrayList<Cell>();
		jxl.Cell[] cs = sheet.getColumn(colIndex);
		for(jxl.Cell c:cs){
			li.add(getCell(c.getRow(), c.getColumn()));
		}
		return li.toArray(new Cell[]{});
	}

	@Override
	public void insertRow(int index) {
		sheet.insertRow(index);
	}

	@Override
	public void insertColumn(int index) {
		sheet.insertColumn(index);
	}

	@Override
	public void removeColumn(int index) {
		sheet.removeColumn(index);
	}

	@Override
	public void removeRow(int index) {
		sheet.removeRow(index);
	}
	
	Cell addCell(WritableCell cell){
		try {
			sheet.addCell(cell);
			// The stored cell is read back so the caller gets the sheet's own cell; any jxl
			// failure is rethrown unchecked.
			return getCell(cell.getRow(), cell.getColumn());
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	@Override
	public Cell addCell(String cell, int row, int col) {
		if(cell==null) return addNull(row, col);
		Label label = new Label(col, row, cell);
		return addCell(label);
	}

	@Override
	public Cell addCell(Number cell, int row, int col) {
		if(cell==null) return addNull(row, col);
		jxl.write.Number number = new jxl.write.Number(col, row, cell.doubleValue());
		return addCell(number);
	}

	@Override
	public Cell addCell(Date cell, int row, int col) {
		if(cell==null) return addNull(row, col);
		DateTime dateTime = new DateTime(col, row, cell);
		return addCell(dateTime);
	}
	
	Cell addNull(int row,int col){
		Blank blank = new Blank(col, row);
		return addCell(blank);
	}

	@Override
	public void copyRowsTo(int startRowIndex, int stopRowIndex,
			int targetStartRowIndex) {
		
		// Moving down: stop-start+1 rows are inserted at the target, then the source rows are
		// copied from the last one backwards. Example: start 2, stop 3, target 5 inserts two rows
		// at 5, then copies row 3 to 6 and row 2 to 5.
		if(targetStartRowIndex>startRowIndex){
			for(int i=stopRowIndex;i>=startRowIndex;i--){
				insertRow(targetStartRowIndex);
			}
			
			for(int i=stopRowIndex;i>=startRowIndex;i--){
				int n = i+(targetStartRowIndex-startRowIndex);
				Cell[] row = getRow(i);
				copyRowTo(row, n);
			}
		}else if(targetStartRowIndex<startRowIndex){
			// Moving up: the same number of rows is inserted at the target, ahead of the sources.
			// Example: start 4, stop 5, target 1 inserts two rows at 1, so the sources now sit at
			// 6 and 7 and are copied to 1 and 2.
			for(int i=startRowIndex;i<=stopRowIndex;i++){
				insertRow(targetStartRowIndex);
			}
			
			// The inserted rows moved the source rows down by stop-start+1.
			for(int i=startRowIndex;i<=stopRowIndex;i++){
				int n = i+(targetStartRowIndex-startRowIndex);
				Cell[] row = getRow(i+stopRowIndex-startRowIndex+1);
				copyRowTo(row, n);
			}
		}
	}


	void copyRowTo(Cell[] row, int n) {
		// A null row copies nothing; each cell keeps its column and moves to row n.
		if(row!=null){
			for(Cell c:row){
				WritableCell c2=(WritableCell) c.copyTo(n,c.getColumn()).getSource();
				addCell(c2);
			}
		}
	}

	@Override
	public String getName() {
		return sheet.getName();
	}
	
	
}
