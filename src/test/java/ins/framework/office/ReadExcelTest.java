/*
 * Writes the same two-sheet content as .xls and .xlsx with Apache POI, then reads it back through
 * Excels.readExcel. The reads go by file and by stream, plainly or with a password. With no sheet
 * index the active sheet is read; with index 0 the result is checked by assertRows.
 */
package ins.framework.office;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadExcelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Cut to whole days since the epoch: 1500000000000 ms is 17361 whole days, so 1499990400000
	 * ms. assertRows compares the date read back from the yyyy-mm-dd cell with this exact value.
	 */
	static final Date DAY = new Date(1500000000000L / 86400000L * 86400000L);

	/** Sheet "a": a padded string, a number and a date, an empty row, then a row with a gap; sheet "b" is active. */
	static Workbook fill(Workbook wb) {
		Sheet a = wb.createSheet("a");
		Row row = a.createRow(0);
		row.createCell(0).setCellValue("  name ");
		row.createCell(1).setCellValue(1.5);
		CellStyle dated = wb.createCellStyle();
		dated.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
		row.createCell(2).setCellValue(DAY);
		row.getCell(2).setCellStyle(dated);
		a.createRow(2).createCell(0).setCellValue("x");
		a.getRow(2).createCell(2).setCellValue("y");
		wb.createSheet("b").createRow(0).createCell(0).setCellValue("b");
		wb.setActiveSheet(1);
		return wb;
	}

	/**
	 * Expects trimmed text, 1.5 as a number, the date as a Date, the never-created row 1 as an
	 * empty array, and the gap at column 1 of row 2 as an empty string.
	 */
	static void assertRows(List<Object[]> rows) {
		assertEquals(3, rows.size());
		assertArrayEquals(new Object[] { "name", 1.5, DAY }, rows.get(0));
		assertArrayEquals(new Object[] {}, rows.get(1));
		assertArrayEquals(new Object[] { "x", "", "y" }, rows.get(2));
	}

	@Test
	public void readsXlsAndXlsxFromFileAndStream() throws Exception {
		for (Workbook wb : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
			File file = tmp.newFile();
			try (OutputStream os = new FileOutputStream(file)) {
				fill(wb).write(os);
			}
			// With no index the active sheet "b" is read, not the first one.
			assertArrayEquals(new Object[] { "b" }, Excels.readExcel(file).get(0));
			assertArrayEquals(new Object[] { "b" }, Excels.readExcel(new FileInputStream(file)).get(0));
			assertRows(Excels.readExcel(file, 0));
			assertRows(Excels.readExcel(new FileInputStream(file), 0));
		}
	}

	@Test
	public void readsEncryptedWorkbooksWithTheirPassword() throws Exception {
		File xlsx = tmp.newFile();
		POIFSFileSystem fs = new POIFSFileSystem();
		Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
		encryptor.confirmPassword("pw");
		// The try block closes the encrypting stream before the file system is written out below.
		try (OutputStream os = encryptor.getDataStream(fs)) {
			fill(new XSSFWorkbook()).write(os);
		}
		try (OutputStream os = new FileOutputStream(xlsx)) {
			fs.writeFilesystem(os);
		}
		File xls = tmp.newFile();
		// The password is set only around the HSSF write and cleared in finally, so later
		// workbooks in this thread are not encrypted.
		Biff8EncryptionKey.setCurrentUserPassword("pw");
		try (OutputStream os = new FileOutputStream(xls)) {
			fill(new HSSFWorkbook()).write(os);
		} finally {
			Biff8EncryptionKey.setCurrentUserPassword(null);
		}
		for (File file : new File[] { xlsx, xls }) {
			assertRows(Excels.readExcel(file, 0, "pw"));
			assertArrayEquals(new Object[] { "b" }, Excels.readExcel(new FileInputStream(file), "pw").get(0));
			// A wrong password must end in a RuntimeException; fail names the file that opened
			// anyway.
			try {
				Excels.readExcel(file, "wrong");
				fail(file.getName());
			} catch (RuntimeException expected) {
			}
		}
	}
}
