/*
 * Takes an Excel file at construction but keeps nothing from it.
 */
package ins.framework.office.io.excel;

import java.io.File;

/**
 * Excel数据访问器
 *
 */
public class ExcelAccessor {
	
	public ExcelAccessor(File excelFile) {
	}
}
