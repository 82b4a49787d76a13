/*
 * Exposes one worksheet as a read-only list of row arrays. A constructor opens the workbook
 * through POI's WorkbookFactory with the given password, resolves the sheet index and records the
 * size. get then fetches and converts a row from the open workbook on every call, so rows are not
 * kept between calls. Add and other mutators come from AbstractList and throw
 * UnsupportedOperationException.
 */
package ins.framework.office.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class LazyExcelList extends AbstractList<Object[]> {

    private Workbook wb;
    private int sheetIndex;
    private String password;

    /**
     * Set from getLastRowNum, so rows missing inside that range still count and come back as empty
     * arrays.
     */
    private int totalCount = 0;

    List<Object[]> list = new ArrayList<Object[]>();

    public LazyExcelList() {
    }

    public LazyExcelList(InputStream inputStream, int sheetIndex, String password) {
        this.sheetIndex = sheetIndex;
        this.password = password;
        initData(inputStream, null);
    }

    public LazyExcelList(File file, int sheetIndex, String password) {
        this.sheetIndex = sheetIndex;
        this.password = password;
        initData(null, file);
    }

    @Override
    public Object[] get(int index) {
        Sheet sheet = wb.getSheetAt(sheetIndex);
        // Sheet.getRow returns null for an undefined row, which getRowData turns into an empty
        // array rather than an error.
        Row row = sheet.getRow(index);
        return getRowData(row);
    }

    @Override
    public int size() {
        return totalCount;
    }

    public void initData(InputStream inputStream, File file) {
        try {
            if (file == null) {
                wb = WorkbookFactory.create(inputStream, password);
                // The stream is read and closed here, so the caller cannot reuse it.
                inputStream.close();
            } else {
                wb = WorkbookFactory.create(file, password);
            }
            // A negative sheet index selects the workbook's active sheet.
            if (sheetIndex < 0) {
                sheetIndex = wb.getActiveSheetIndex();
            }
            Sheet sheet = wb.getSheetAt(sheetIndex);

            // getLastRowNum is zero-based, so a sheet whose last row has index 9 reports size 10.
            totalCount = sheet.getLastRowNum() + 1;

        } catch (InvalidFormatException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 取得一行的数据
     */
    private Object[] getRowData(Row row) {
        Object[] result = new Object[] {};
        int startCellNum = 1;
        if (row != null && row.getPhysicalNumberOfCells() > 0) {
            startCellNum -= 1;
            // getLastCellNum is one past the last cell index, so cells in columns A and C give a
            // length-3 array with "" for B.
            result = new Object[row.getLastCellNum() - startCellNum];
            for (short n = (short) startCellNum; n < row.getLastCellNum(); n++) {
                Cell cell = row.getCell(n);
                Object value = "";
                if (cell != null && !"".equals(cell.toString().trim())) {
                    int celltype = cell.getCellType();
                    if (celltype == Cell.CELL_TYPE_NUMERIC) {
                        if (DateUtil.isCellDateFormatted(cell)) {
                            value = cell.getDateCellValue();
                        } else {
                            // Non-date numbers come back as Double, so 42 arrives as 42.0.
                            value = cell.getNumericCellValue();
                        }
                    } else if (celltype == Cell.CELL_TYPE_STRING) {
                        value = cell.getStringCellValue().trim();
                    } else {
                        // Formula, boolean and error cells are read as empty strings, even when
                        // they hold a value.
                        value = "";
                    }
                } else {
                    value = "";
                }
                result[n - startCellNum] = value;
            }
            startCellNum += 1;
        }
        return result;
    }

}
