/*
 * Fills Excel templates and reads workbooks into row lists. create copies the template to a
 * temporary .xls file, lets an ETE built from that copy write the target from the data map, and
 * then removes the copy, so the template file itself is not handed to ETE. Every readExcel
 * overload only forwards to LazyExcelList, filling in -1 for the sheet index and a blank or null
 * password where none is given.
 */
package ins.framework.office;

import ins.framework.office.template.excel.ETE;
import ins.framework.office.util.LazyExcelList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * @Intro:		超强Excel工具类
 */
public class Excels {
	/**
	 * Static helpers only, so no instances are made.
	 */
	private Excels(){}
	/**
	 * 
	 * @param targetFile	目标文件
	 * @param templateFile	模板文件
	 * @param datas			待输出的数据集
	 */
	public static void create(File targetFile,File templateFile,Map<String,Object> datas){
		File tempTemplateFile=null;
		try {
			// The copy is made first so the finally block can delete it whether the fill succeeds
			// or not; an IOException is rethrown as IllegalStateException with its cause.
			tempTemplateFile = File.createTempFile("temp",".xls");
			System.out.println("Temp file is "+tempTemplateFile.getAbsolutePath());
			FileUtils.copyFile(templateFile, tempTemplateFile);
			ETE ete = ETE.createETE(tempTemplateFile);
			ete.execute(targetFile,datas);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(),e);
		}finally{
			if (tempTemplateFile!=null) tempTemplateFile.delete();
		}
	}
	
	public static List<Object[]> readExcel(File file){
		return new LazyExcelList(file,-1,"");
	}
	public static List<Object[]> readExcel(File file,String password){
		return new LazyExcelList(file,-1,password);
	}
	public static List<Object[]> readExcel(File file,int sheetIndex){
		return new LazyExcelList(file,sheetIndex,null);
	}
	public static List<Object[]> readExcel(File file,int sheetIndex,String password){
		return new LazyExcelList(file,sheetIndex,password);
	}
	
	public static List<Object[]> readExcel(InputStream inputStream){
		return new LazyExcelList(inputStream,-1,"");
	}
	public static List<Object[]> readExcel(InputStream inputStream,String password){
		return new LazyExcelList(inputStream,-1,password);
	}
	public static List<Object[]> readExcel(InputStream inputStream,int sheetIndex){
		return new LazyExcelList(inputStream,sheetIndex,null);
	}
	public static List<Object[]> readExcel(InputStream inputStream,int sheetIndex,String password){
		return new LazyExcelList(inputStream,sheetIndex,password);
	}
}
