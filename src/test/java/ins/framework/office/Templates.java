package ins.framework.office;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Builds .xls templates in code and runs them through Excels.
 */
final class Templates {
	private Templates() {
	}

	/** Writes one sheet named "s": each string becomes a text cell, null leaves the cell out. */
	static File xls(File file, String[]... rows) throws Exception {
		WritableWorkbook wb = Workbook.createWorkbook(file);
		WritableSheet sheet = wb.createSheet("s", 0);
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				if (rows[r][c] != null) {
					sheet.addCell(new Label(c, r, rows[r][c]));
				}
			}
		}
		wb.write();
		wb.close();
		return file;
	}

	static Map<String, Object> data(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/** Fills a template of the given rows into a new file and reads the result back. */
	static List<Object[]> fill(File dir, Map<String, Object> data, String[]... rows) throws Exception {
		File template = xls(File.createTempFile("tpl", ".xls", dir), rows);
		File target = new File(dir, "out-" + template.getName());
		Excels.create(target, template, data);
		return Excels.readExcel(target);
	}

	/** The text of each row, its cells joined with "|". */
	static String text(List<Object[]> rows) {
		StringBuilder sb = new StringBuilder();
		for (Object[] row : rows) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			for (int i = 0; i < row.length; i++) {
				sb.append(i > 0 ? "|" : "").append(row[i]);
			}
		}
		return sb.toString();
	}
}
