package ins.framework.office.io.excel.model;

import ins.framework.office.config.OfficeConfig;
import ins.framework.office.io.excel.model.impl.jxl.JxlWorkBook;

import java.io.File;
import java.io.OutputStream;

/**
 * Excel工作簿
 *
 */
public abstract class Workbook {

	
	/**
	 * Only jxl has an implementation. With the default poi setting this always throws, so
	 * office.properties must set api to jxl.
	 */
	public static Workbook getWorkbook(File file) {
		if(OfficeConfig.API_JXL.equals(OfficeConfig.getApi())){
			return new JxlWorkBook(file);
		}
		throw new UnsupportedOperationException("尚未有合适的实现来读取excel文档");
	}
	
	/**
	 * 获取所有工作表
	 * @return
	 */
	public abstract Sheet[] getSheets(); 
	/**
	 * 根据sheet名获取指定工作表
	 * @param sheetName
	 * @return
	 */
	public abstract Sheet getSheet(String sheetName);
	/**
	 * 根据sheet索引（从零算起）获取指定的工作表
	 * @param sheetIndex	从零算起
	 * @return
	 */
	public abstract Sheet getSheet(Integer sheetIndex);
	
	/**
	 * 创建指定名称和位置的工作表
	 * @param sheetName	工作表名称
	 * @param sheetIndex 从0算起
	 * @return	新创建好的工作表
	 */
	public abstract Sheet createSheet(String sheetName,int sheetIndex);
	
	/**
	 * 导入一个外部的工作表
	 * @param sheetName	新工作表的名称
	 * @param sheetIndex 从0算起
	 * @param sourceSheet 被导入的工作表
	 * @return 新创建好的工作表
	 */
	public abstract Sheet importSheet(String sheetName,int sheetIndex,Sheet sourceSheet);
	
	
	/**
	 * 将当前工作簿复制到指定文件
	 * @param file
	 * @return
	 */
	public abstract Workbook copyTo(File file);
	
	/**
	 * 将当前工作簿复制到数据流
	 * @param os
	 * @return
	 */
	public abstract Workbook copyTo(OutputStream  os);
	
	/**
	 * 关闭工作簿，并将数据刷入磁盘或数据流
	 */
	public abstract void close();
}
