/*
 * Writable jxl workbook behind Workbook. Each constructor reads the whole source into datas,
 * parses it and opens a writable workbook over it that writes to the given file or stream; nothing
 * reaches that output until close. copyTo builds a fresh workbook from datas, so a copy holds the
 * source as first read, without edits made through this instance.
 */
package ins.framework.office.io.excel.model.impl.jxl;

import ins.framework.office.io.excel.model.Sheet;
import ins.framework.office.io.excel.model.Workbook;
import ins.framework.office.util.Lang;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.WorkbookSettings;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JxlWorkBook extends Workbook{

	/**
	 * The source bytes as read at construction; only the constructors set them, and both copyTo
	 * methods read them.
	 */
	byte[] datas;
	Log log = LogFactory.getLog(JxlWorkBook.class);
	WritableWorkbook  wwb;
	
	public JxlWorkBook(File excelFile){
		try {
			// The file is read fully into memory first because the writable workbook created next
			// targets that same file.
			datas = FileUtils.readFileToByteArray(excelFile);
			wwb = jxl.Workbook.createWorkbook(excelFile, jxl.Workbook.getWorkbook(new ByteArrayInputStream(datas)));
		} catch (Exception e) {
			log.error("无法根据指定的文件对象解析为可编辑工作表",e);
			Lang.throwException(e);
		}
	}
	public JxlWorkBook(File excelFile,InputStream is){
		try {
			datas = IOUtils.toByteArray(is);
			// Here excelFile is only the output; the content comes from the stream.
			wwb = jxl.Workbook.createWorkbook(excelFile, jxl.Workbook.getWorkbook(new ByteArrayInputStream(datas)));
		} catch (Exception e) {
			log.error("无法根据指定的文件对象解析为可编辑工作表",e);
			Lang.throwException(e);
		}
	}
	
	/**
	 * As with the file constructors, a failure is logged and thrown.
	 */
	public JxlWorkBook(OutputStream os,InputStream is){
		try {
			datas = IOUtils.toByteArray(is);
			init(os,new ByteArrayInputStream(datas));
		} catch (Exception e) {
			log.error("无法根据指定的输入输出流解析为可编辑工作表",e);
			Lang.throwException(e);
		}
	}
	
	void init(OutputStream os,InputStream is){
		try {
			// Fresh settings, as the file constructors get: the parser's own carry the write-access
			// text it misread, which no longer fits its record when encoded in UTF-8.
			wwb = jxl.Workbook.createWorkbook(os, jxl.Workbook.getWorkbook(is), new WorkbookSettings());
		} catch (Exception e) {
			log.error("无法根据指定的输入输出流解析为可编辑工作表",e);
			Lang.throwException(e);
		}
	}
	
	
	
	@Override
	public Sheet[] getSheets() {
		WritableSheet[] sourceSheets = wwb.getSheets();
		List<Sheet> li = new ArrayList<Sheet>();
		for(WritableSheet ws:sourceSheets) li.add(new JxlSheet(ws));
		return li.toArray(new Sheet[]{});
	}

	@Override
	public Sheet getSheet(String sheetName) {
		WritableSheet ws = wwb.getSheet(sheetName);
		return new JxlSheet(ws);
	}
	

	@Override
	public Sheet getSheet(Integer sheetIndex) {
		// The index is unboxed, so a null Integer throws NullPointerException.
		WritableSheet ws = wwb.getSheet(sheetIndex.intValue());
		return new JxlSheet(ws);
	}
	

	@Override
	public Sheet createSheet(String sheetName, int sheetIndex) {
		WritableSheet ws = wwb.createSheet(sheetName, sheetIndex);
		return new JxlSheet(ws);
	}

	@Override
	public Sheet importSheet(String sheetName, int sheetIndex, Sheet sourceSheet) {
		// jxl imports only read-only sheets and every sheet here is writable, so the rows are copied
		// cell by cell.
		JxlSheet ws = new JxlSheet(wwb.createSheet(sheetName, sheetIndex));
		// Each source row i is copied cell by cell to row i of the new sheet.
		for(int i=0;i<sourceSheet.getRows();i++) ws.copyRowTo(sourceSheet.getRow(i), i);
		return ws;
	}
	

	@Override
	public Workbook copyTo(File file) {
		try {
			// Parent folders are made first because the new workbook writes to this file.
			file.getAbsoluteFile().getParentFile().mkdirs();
			return new JxlWorkBook(file, new ByteArrayInputStream(datas));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public Workbook copyTo(OutputStream os) {
		try {
			return new JxlWorkBook(os, new ByteArrayInputStream(datas));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public void close() {
		try {
			// write must come before close; this is when the sheets reach the file or stream given
			// at construction.
			wwb.write();
			wwb.close();
		} catch (WriteException e) {
			Lang.throwException(e);
		} catch (IOException e) {
			Lang.throwException(e);
		}
	}

}
