/*
 * Runs an Excel template. The template file is read into a Workbook once, and each of its sheets
 * gets a SheetExecutor compiled from it and stored under the sheet's name. The file's modification
 * time is kept. Each execute call first reloads everything if that time has changed, then turns
 * the data into a map with Lang.toMap and gets an output workbook from copyTo on the target file.
 * It runs every output sheet through the executor stored under the same name, and closes the
 * output workbook even when a sheet fails.
 */
package ins.framework.office.template.excel;

import ins.framework.office.io.excel.model.Sheet;
import ins.framework.office.io.excel.model.Workbook;
import ins.framework.office.template.excel.antlr.SheetExecutor;
import ins.framework.office.template.excel.antlr.Test;
import ins.framework.office.util.Lang;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 模板执行引擎
 */
public final class ETE {
    Workbook workbook;

    File excelFile;

    Map<String, SheetExecutor> sheetExecutorMap = new HashMap<String, SheetExecutor>();
    long lastModified;

    private ETE(File file) {
        excelFile = file;
        init();
    }

    public static ETE createETE(File file) {
        return new ETE(file);
    }

    public static ETE createETE(String path) {
        return new ETE(new File(path));
    }

    void init() {
        // Cleared so that executors for sheets removed or renamed since the last load do not
        // linger after a reload.
        sheetExecutorMap.clear();
        workbook = Workbook.getWorkbook(excelFile);
        workbook.close();
        Sheet[] sheets = workbook.getSheets();
        if (sheets != null) {
            for (Sheet sheet : sheets) {
                sheetExecutorMap.put(sheet.getName(), new SheetExecutor(sheet));
            }
        }
        // Taken after the sheets are compiled. execute compares it for inequality, so any change
        // of the file's time, forward or back, triggers a full reload.
        lastModified = excelFile.lastModified();
    }

    /**
     * 数据执行生成新的Excel
     * 
     * @param file
     * @param data
     */
    public void execute(File file, Object data) {
        if (lastModified != excelFile.lastModified()) {
            init();
        }
        Map map = Lang.toMap(data);
        Workbook wb = workbook.copyTo(file);
        try {
            Sheet[] sheets = wb.getSheets();
            if (sheets != null) {
                for (Sheet sheet : sheets) {
                    executeSheet(sheet, map);
                }
            }
        } finally {
            wb.close();
        }
    }

    public void execute(String path, Object data) {
        File newFile = new File(path);
        execute(newFile, data);
    }

    private void executeSheet(Sheet sheet, Map<String, Object> datas) {
        // Lookup is by name only, so each output sheet is matched to the executor compiled from
        // the template sheet with the same name.
        SheetExecutor se = sheetExecutorMap.get(sheet.getName());
        se.execute(sheet, datas);
    }

    public static void main(String[] args) {
        File file = new File("/Users/demo/Desktop/1.xls");
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("test", new Test());
        // Jagged rows of two, three, one, two and two strings, each prefixed with its row number.
        datas.put("aa", new String[][] { { "1:for循环测试测试测试测试", "1:eeeeeeee" }, { "2:aaaddd", "2:dasdfsa", "2:32323" },
                { "3:aaaddd" }, { "4:aaaddd", "4:sssssssssssssss" }, { "5:55555555", "5:555sssssssssssssss" } });
        ETE aet = ETE.createETE(file);
        aet.execute(new File(file.getParentFile(), "2.xls"), datas);
    }
}
