/*
 * Parses a UTF-8 classpath resource with the ETL lexer and parser, starting at the prog rule, and
 * prints the token type of the resulting tree's root. A recognition error is printed as a stack
 * trace instead.
 */
package ins.framework.office.template.excel.antlr;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;

public class __Test__ {
    public static void main(String[] args) throws Exception {
        ANTLRInputStream in = new ANTLRInputStream(__Test__.class.getResourceAsStream("/ins/platform/office/template/excel/antlr/__Test___input.txt"), "UTF8");
        ETLLexer lex = new ETLLexer(in);
        CommonTokenStream tokens = new CommonTokenStream(lex);
        ETLParser g = new ETLParser(tokens);
        try {
            System.out.println(((CommonTree) g.prog().getTree()).getType());
        } catch (RecognitionException e) {
            e.printStackTrace();
        }
    }
}
