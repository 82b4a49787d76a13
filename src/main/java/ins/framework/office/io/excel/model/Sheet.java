package ins.framework.office.io.excel.model;

import java.util.Date;

/**
 * Excel工作表
 *
 */
public interface Sheet {
	
	/**
	 * Indexes throughout are zero-based and given row first, column second; the jxl implementation
	 * swaps them into jxl's column-first order. There, copyRowsTo includes both stopRowIndex and
	 * startRowIndex, and a null passed to addCell writes a blank cell.
	 */
	public String getName();

	/**
	 * 获取指定单元格
	 * @param rowIndex
	 * @param colIndex
	 * @return
	 */
	public Cell getCell(int rowIndex,int colIndex);
	
	/**
	 * 获取工作表行数
	 * @return
	 */
	public int getRows();
	
	/**
	 * 获取工作表列数
	 * @return
	 */
	public int getColumns();
	
	/**
	 * 获取指定行的所有单元格数据
	 * @param rowIndex	从零算起
	 * @return
	 */
	public Cell[] getRow(int rowIndex);
	
	/**
	 * 获取指定列的所有单元格数据
	 * @param colIndex	从零算起
	 * @return
	 */
	public Cell[] getColumn(int colIndex);
	
	
	/**
	 * 在指定的位置插入一行
	 * @param index
	 */
	public void insertRow(int index);
	/**
	 * 在指定的位置插入一列
	 * @param index
	 */
	public void insertColumn(int index);
	/**
	 * 删除指定的列
	 * @param index
	 */
	public void removeColumn(int index);
	/**
	 * 删除指定的行
	 * @param index
	 */
	public void removeRow(int index);
	
	/**
	 * 添加字符串单元格
	 * @param cell
	 * @param row
	 * @param col
	 * @return
	 */
	public Cell addCell(String cell,int row,int col);
	/**
	 * 添加数字单元格
	 * @param cell
	 * @param row
	 * @param col
	 * @return
	 */
	public Cell addCell(Number cell,int row,int col);
	/**
	 * 添加日期单元格
	 * @param cell
	 * @param row
	 * @param col
	 * @return
	 */
	public Cell addCell(Date cell,int row,int col);
	
	
	
	/**
	 * 将多个行从指定的行索引复制到指定的位置
	 * @param startRowIndex	   起始行（从0算起）
	 * @param stopRowIndex     结束行（从0算起）
	 * @param targetStartRowIndex    待复制到起始行（从0算起）
	 */
	public void copyRowsTo(int startRowIndex,int stopRowIndex,int targetStartRowIndex);
	
}
