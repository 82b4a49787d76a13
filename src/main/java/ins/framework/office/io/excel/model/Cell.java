package ins.framework.office.io.excel.model;

/**
 * 单元格
 */
public interface Cell {

	/**
	 * 获取所在行
	 * @return
	 */
	public int getRow();
	
	/**
	 * 获取所在列
	 * @return
	 */
	public int getColumn();
	
	/**
	 * 该单元格的值是否被隐藏显示
	 * @return
	 */
	public boolean isHidden();
	
	/**
	 * 获取原始字符串值
	 * @return
	 */
	public String getContents();
	
	/**
	 * 将当前单元格的数据复制到指定的目标单元格
	 * @param row
	 * @param col
	 * @return
	 */
	public Cell copyTo(int row,int col);
	
	public Object getValue();
	public void setValue(Object value);
	
	/**
	 * Returns the wrapped library cell. JxlSheet casts it back to a jxl WritableCell, so cells and
	 * sheets must share one library.
	 */
	public Object getSource();
}
