/*
 * Compiles one template sheet into a ProgNode tree and runs it against other sheets. Compiling
 * joins the text of every Label cell, row by row, into one string, parses it with the ETL lexer
 * and parser, and keeps a map from text offsets to source cells so that tokens can be traced back
 * to cells. Executing points that map at the matching cells of the target sheet, runs the tree,
 * then strips leftover tags and unescapes the text. The target sheet and the offset map live in
 * static thread locals shared by every executor on a thread. push and pop layer the map around
 * each run.
 */
package ins.framework.office.template.excel.antlr;

import ins.framework.office.io.excel.model.Cell;
import ins.framework.office.io.excel.model.Sheet;
import ins.framework.office.template.excel.antlr.model.CellMeta;
import ins.framework.office.template.excel.antlr.model.ProgNode;
import ins.framework.office.util.StackTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.write.Label;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.BaseTree;
import org.antlr.runtime.tree.CommonErrorNode;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Excel Sheet模板执行器
 */
public class SheetExecutor {
    static Log log = LogFactory.getLog(SheetExecutor.class);

    /**
     * Set by execute so that copyRows, deleteRows and getSheet act on the sheet being filled on
     * the current thread.
     */
    static ThreadLocal<Sheet> sheetTL = new ThreadLocal<Sheet>();

    static ThreadLocal<StackTreeMap<Integer, Cell>> cellsTL = new ThreadLocal<StackTreeMap<Integer, Cell>>();

    /**
     * Each key is the length of the joined text right after the cell's contents were appended,
     * which is the cell's end offset. An empty Label gets the same key as the cell before it and
     * replaces that cell.
     */
    StackTreeMap<Integer, Cell> sourceCells;
    private String el;
    Sheet sourceSheet;

    public SheetExecutor(Sheet sheet) {
        sourceSheet = sheet;
        compile();
    }

    private void fixSheet(Sheet sheet) {
        // The match is non-greedy, so "a<%x%>b<%y%>" loses both tags and keeps "ab". Because '.'
        // does not match line breaks, a tag spanning lines stays.
        Pattern p = Pattern.compile("\\<%.*?\\%>");
        for (int i = 0; i < sheet.getRows(); i++) {
            Cell[] cs = sheet.getRow(i);
            for (int j = 0; j < cs.length; j++) {
                if (cs[j].getSource() instanceof Label) {
                    Cell c = cs[j];
                    String s = c.getContents();
                    StringBuffer sb = new StringBuffer();
                    Matcher m = p.matcher(s);
                    while (m.find()) {
                        m.appendReplacement(sb, "");
                    }
                    m.appendTail(sb);
                    // Unescaping runs after tags are removed, so "&lt;%" in a cell becomes a
                    // literal "<%" that is kept.
                    c.setValue(Escapes.from(sb.toString()));
                }
            }
        }
    }

    ProgNode pn = null;

    @SuppressWarnings("unchecked")
    public void compile() {
        try {
            sourceCells = new StackTreeMap<Integer, Cell>();
            StringBuilder sb = new StringBuilder();
            // The joined text is framed by "%>" and "<%", the reverse of the <% %> tag pair, so
            // all cell text sits between a closing and an opening delimiter.
            sb.append("%>");
            for (int i = 0; i < sourceSheet.getRows(); i++) {
                Cell[] cs = sourceSheet.getRow(i);
                for (int j = 0; j < cs.length; j++) {
                    if (cs[j].getSource() instanceof Label) {
                        String value = cs[j].getContents();
                        sb.append(value);
                        // For cells "ab" then "c<%x%>", the keys are 4 and 10: the two characters
                        // of the "%>" prefix plus each cell's length.
                        sourceCells.put(sb.length(), cs[j]);
                    }
                }
            }
            sb.append("<%");
            el = sb.toString();
            log.debug("el:" + el);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        // Cleared so that error nodes from an earlier compile are not reported again.
        errorNodes.clear();
        try {
            // The offset map is filled before parsing so getCell can resolve tokens to cells
            // during parsing and error handling. The finally empties it again.
            getCells().putAll(sourceCells);
            CharStream in = new ANTLRStringStream(el);
            ETLLexer lex = new ETLLexer(in);
            CommonTokenStream tokens = new CommonTokenStream(lex);
            ETLParser g = new ETLParser(tokens);
            pn = new ProgNode(this, (BaseTree) g.prog().getTree(), null);
            handlerErrorNodes();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            getCells().clear();
        }
    }

    private void handlerErrorNodes() {
        if (!errorNodes.isEmpty()) {
            for (CommonErrorNode e : errorNodes) {
                CellMeta cell = getCell((CommonToken) e.start);
                log.error("编译时在单元格：" + cell.getCell() + "发现异常节点：" + e);
            }
            // Every error node is logged, but only the first one is thrown.
            CommonErrorNode e = errorNodes.get(0);
            CellMeta cell = getCell((CommonToken) e.start);
            throw new RuntimeException("编译时在单元格：" + cell.getCell() + "发现异常节点：" + e);
        }
    }

    /**
     * 执行Excel Sheet模板
     * 
     * @param sheet
     * @param datas
     */
    public void execute(Sheet sheet, Map<String, Object> datas) {
        try {
            if (pn == null) {
                compile();
            }
            sheetTL.set(sheet);
            // Adds a new layer over the thread's map, so the entries put below are dropped by the
            // pop in the finally.
            push();
            try {
                StackTreeMap<Integer, Cell> cells = getCells();
                for (Integer k : sourceCells.keySet()) {
                    Cell cell = sourceCells.get(k);
                    // Rebinds each offset to the cell at the same row and column of the target
                    // sheet, so tokens now resolve to the cells being written.
                    cell = sheet.getCell(cell.getRow(), cell.getColumn());
                    cells.put(k, cell);
                }
                pn.addData(datas);
                pn.execute();
                // Runs after the tree has executed, so tags and escapes left in cell text are
                // cleaned from the finished sheet.
                fixSheet(sheet);
            } finally {
                pop();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    private StackTreeMap<Integer, Cell> getCells() {
        StackTreeMap<Integer, Cell> cells = cellsTL.get();
        if (cells == null) {
            cells = new StackTreeMap<Integer, Cell>();
            cellsTL.set(cells);
        }
        return cells;
    }

    /**
     * 在源Sheet上执行模板
     */
    public void execute(Map<String, Object> datas) {
        execute(sourceSheet, datas);
    }

    public CellMeta getCell(BaseTree tree) {
        if (tree == null) {
            return null;
        }
        CellMeta cellMeta = null;
        if (tree instanceof CommonTree) {
            CommonTree commonTree = (CommonTree) tree;
            CommonToken commonToken = (CommonToken) commonTree.getToken();
            cellMeta = getCell(commonToken);
        }
        return cellMeta;
    }

    public CellMeta getCell(CommonToken commonToken) {
        if (commonToken == null) {
            return null;
        }
        CellMeta cellMeta = new CellMeta();
        Cell cell = null;
        // Takes the first key greater than the token's start, which relies on keys being visited
        // in ascending order. The cell's start in the joined text is that key minus the cell's
        // length. With keys 4 ("ab") and 10 ("c<%x%>"), a token at 6 gives 6 + 6 - 10 = 2, and a
        // token at 0 gives 0 + 2 - 4 = -2.
        for (Integer index : getCells().keySet()) {
            if (index <= commonToken.getStartIndex()) {
                continue;
            }
            cell = getCells().get(index);
            cellMeta.setCell(cell);
            cellMeta.setStartIndex(commonToken.getStartIndex() + cell.getContents().length() - index);
            cellMeta.setEndIndex(commonToken.getStopIndex() + cell.getContents().length() - index);
            break;
        }
        if (cellMeta != null) {
            // A negative offset means the token lies before the cell's text, as in the leading
            // "%>", so no cell is reported.
            if (cellMeta.getStartIndex() < 0 || cellMeta.getEndIndex() < 0) {
                cellMeta = null;
            }
        }
        return cellMeta;
    }

    public void push() {
        // The current map is handed to the new one, and pop restores it through getParent, so
        // every push must be paired with a pop.
        cellsTL.set(new StackTreeMap<Integer, Cell>(getCells()));
    }

    public void pop() {
        cellsTL.set(getCells().getParent());
    }

    public void copyRows(int begin, int d) {
        // Copies rows begin to begin+d-1 so they start at row begin+d. With begin 3 and d 2, rows
        // 3 and 4 go to 5 and 6. Cells mapped in rows begin to begin+d are then rebound d rows
        // lower, so a cell at row 4 now points at row 6.
        getSheet().copyRowsTo(begin, begin + d - 1, begin + d);
        for (Integer k : getCells().keySet()) {
            Cell c = getCells().get(k);
            if (c.getRow() >= begin && c.getRow() <= begin + d) {
                c = getSheet().getCell(c.getRow() + d, c.getColumn());
                getCells().put(k, c);
            }
        }
    }

    Sheet getSheet() {
        return sheetTL.get();
    }

    public void deleteRows(int begin, int d) {
        // Removes the row at index begin d times.
        for (int i = 0; i < d; i++) {
            getSheet().removeRow(begin);
        }
    }

    /**
     * Filled through addErrorNode and checked by handlerErrorNodes at the end of compile.
     */
    List<CommonErrorNode> errorNodes = new ArrayList<CommonErrorNode>();

    public void addErrorNode(CommonErrorNode errorNode) {
        errorNodes.add(errorNode);
    }
}
