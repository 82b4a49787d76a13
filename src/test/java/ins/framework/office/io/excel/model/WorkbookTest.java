/*
 * Tests the Workbook and Sheet model on files that jxl writes with texts in column 0 of sheet "s".
 * Each test edits through the model and closes the workbook to save, then checks through
 * Excels.readExcel. column drops short rows to empty strings and trims the outer spaces.
 */
package ins.framework.office.io.excel.model;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ins.framework.office.Excels;
import ins.framework.office.template.excel.antlr.SheetExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorkbookTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A workbook whose sheet "s" holds the given texts in column 0. */
	File rows(String... texts) throws Exception {
		File file = tmp.newFile();
		jxl.write.WritableWorkbook wb = jxl.Workbook.createWorkbook(file);
		jxl.write.WritableSheet sheet = wb.createSheet("s", 0);
		for (int i = 0; i < texts.length; i++) {
			sheet.addCell(new jxl.write.Label(0, i, texts[i]));
		}
		wb.write();
		wb.close();
		return file;
	}

	static String column(List<Object[]> rows, int col) {
		StringBuilder sb = new StringBuilder();
		for (Object[] row : rows) {
			sb.append(row.length > col ? row[col] : "").append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void rowsAreCopiedInsertedAndRemoved() throws Exception {
		File file = rows("r0", "r1", "r2", "r3", "r4");
		Workbook wb = Workbook.getWorkbook(file);
		Sheet sheet = wb.getSheet("s");
		// Copied rows are inserted, not overwritten: r0 r1 r2 r3 r4 becomes r0 r3 r4 r1 r2 r3 r4.
		// Copying r0 to row 2 gives eight rows, and removeRow(7) drops the last r4. column trims
		// away the blank row inserted at 0.
		sheet.copyRowsTo(3, 4, 1);
		assertEquals("r3", sheet.getCell(1, 0).getValue());
		sheet.copyRowsTo(0, 0, 2);
		sheet.removeRow(7);
		sheet.insertRow(0);
		wb.close();
		assertEquals("r0 r3 r0 r4 r1 r2 r3", column(Excels.readExcel(file), 0));
	}

	@Test
	public void cellsSheetsAndCopies() throws Exception {
		File file = rows("a", "b", "c", "d");
		Workbook wb = Workbook.getWorkbook(file);
		Sheet sheet = wb.getSheet(0);
		Date day = new Date(86400000L * 20000);
		sheet.addCell("t", 0, 1);
		sheet.addCell(2.5, 1, 1);
		sheet.addCell(day, 2, 1);
		// A null text clears "d" from row 3, so column 0 of the saved file reads a b c.
		sheet.addCell((String) null, 3, 0);
		sheet.getCell(0, 1).setValue("u");
		assertEquals(2.5, sheet.getCell(1, 1).getValue());
		// A text with a grouping comma is stored as the number -1000.0.
		sheet.getCell(1, 1).setValue("-1,000");
		assertEquals(-1000.0, sheet.getCell(1, 1).getValue());
		assertEquals(day, sheet.getCell(2, 1).getValue());
		wb.createSheet("new", 1).addCell("n", 0, 0);
		wb.importSheet("imp", 2, Workbook.getWorkbook(rows("a", "b", "c")).getSheet("s"));
		// The sub directory does not exist yet. Both copies are expected to hold the four original
		// rows rather than the edits.
		File copy = new File(tmp.getRoot(), "sub/copy.xls");
		wb.copyTo(copy).close();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		wb.copyTo(stream).close();
		wb.close();

		List<Object[]> rows = Excels.readExcel(file, 0);
		assertEquals("a b c", column(rows, 0));
		assertEquals("u -1000.0 " + day, column(rows, 1));
		assertEquals("n", column(Excels.readExcel(file, 1), 0));
		assertEquals("a b c", column(Excels.readExcel(file, 2), 0));
		assertEquals("a b c d", column(Excels.readExcel(copy), 0));
		assertEquals("a b c d", column(Excels.readExcel(new ByteArrayInputStream(stream.toByteArray())), 0));
	}

	@Test
	public void executorFillsTheTemplateItself() throws Exception {
		File file = rows("<%for(x in $l)%><%$x%><%end%>", "<%$n%>");
		Workbook wb = Workbook.getWorkbook(file);
		// SheetExecutor fills the opened sheet in place, and closing saves it. The loop row
		// becomes one row for p and one for q.
		new SheetExecutor(wb.getSheet("s")).execute(Collections.<String, Object> singletonMap("l", new String[] { "p", "q" }));
		wb.close();
		assertEquals("p q", column(Excels.readExcel(file), 0));
	}
}
