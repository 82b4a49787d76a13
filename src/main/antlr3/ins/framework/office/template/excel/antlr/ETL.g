/*
 * Template grammar. SheetExecutor frames the joined cell texts as "%>" + text + "<%", so text
 * outside tags is one TEXT token and each tag holds one statement.
 *
 * The model nodes test token types by their ETLParser constants.
 */
grammar ETL;

options {
    output=AST;
    ASTLabelType=CommonTree;
}

tokens {
    ARRAY; ATOM; EL; FOR; IF; LOGIC; LOGICE; LOGICSUB; MAP; MAPSUB; MUL; OBJ; OBJSUB;
    OBJSUBFIELD; OBJSUBFUNC; POW; PROG; SUM; VAR;
}

@header {
package ins.framework.office.template.excel.antlr;
}

@lexer::header {
package ins.framework.office.template.excel.antlr;
}

@members {
    // A mismatched token fails its rule, which then returns an error node, instead of being
    // conjured or skipped with only a message on stderr.
    protected Object recoverFromMismatchedToken(IntStream input, int ttype, BitSet follow)
            throws RecognitionException {
        throw new MismatchedTokenException(ttype, input);
    }

    public Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow)
            throws RecognitionException {
        throw e;
    }
}

prog
    : TEXT (stat | stray)* EOF -> ^(PROG stat* stray*)
    ;

// A token that can start no statement: its rule fails, so the error node names its cell.
stray
    : ~(EOF | TEXT | L_VAR | ID | INT | FLOAT | STRING | BOOLEAN | L_IF | L_FOR | L_EL_SUM | '(' | '[' | '{')
      { if (true) throw new FailedPredicateException(input, "stray", "statement"); }
    ;

block
    : stat* -> ^(PROG stat*)
    ;

stat
    : el TEXT -> el
    | assign TEXT -> assign
    | forStat
    | ifStat
    | TEXT ->
    ;

assign
    : ID EQ el -> ^(ID el)
    ;

forStat
    : L_FOR '(' forIn ')' TEXT block L_END TEXT -> ^(FOR forIn block L_END)
    ;

forIn
    : item=ID L_IN var (COMMA index=ID)? -> ^(L_IN $item var $index?)
    ;

ifStat
    : L_IF '(' logic ')' TEXT block elseifPart* elsePart? L_END TEXT
      -> ^(IF ^(L_IF logic block) elseifPart* elsePart? L_END)
    ;

elseifPart
    : L_ELSEIF '(' logic ')' TEXT block -> ^(L_ELSEIF logic block)
    ;

elsePart
    : L_ELSE TEXT block -> ^(L_ELSE block)
    ;

logic
    : logicsub logicTail* -> ^(LOGIC logicsub logicTail*)
    ;

logicTail
    : L_LOGICOP logicsub
    ;

// '(' opens a value or a condition: the value form is tried first.
logicsub
    : (el)=> logice compareTail? -> ^(LOGICSUB logice compareTail?)
    | '(' logic ')' -> ^(LOGICSUB logic)
    | L_NOT logicsub -> ^(LOGICSUB L_NOT logicsub)
    ;

compareTail
    : compareop logice
    ;

compareop
    : L_OP
    | c=':' -> L_OP[$c]
    ;

logice
    : el -> ^(LOGICE el)
    ;

el
    : sum -> ^(EL sum)
    ;

sum
    : mul sumTail* -> ^(SUM mul sumTail*)
    ;

sumTail
    : L_EL_SUM mul
    ;

mul
    : pow mulTail* -> ^(MUL pow mulTail*)
    ;

mulTail
    : L_EL_MUL pow
    ;

pow
    : a=atom (op=L_EL_POW b=atom)? -> ^(POW $a $op? $b?)
    ;

// A sign binds tighter than '*' and '+': it applies to the atom that follows it alone.
atom
    : var -> ^(ATOM var)
    | '(' el ')' -> ^(ATOM el)
    | L_EL_SUM atom -> ^(ATOM ^(EL L_EL_SUM ^(EL ^(SUM ^(MUL ^(POW atom))))))
    ;

var
    : value -> ^(VAR value)
    ;

value
    : obj
    | map
    | array
    | STRING
    | BOOLEAN
    | INT
    | FLOAT
    ;

obj
    : L_VAR ('[' el ']')* objsub* -> ^(OBJ L_VAR el* objsub*)
    ;

objsub
    : objsubfunc -> ^(OBJSUB objsubfunc)
    | objsubfield -> ^(OBJSUB objsubfield)
    ;

objsubfunc
    : PERIOD ID '(' (el (COMMA el)*)? ')' -> ^(OBJSUBFUNC ID el*)
    ;

objsubfield
    : PERIOD ID ('[' el ']')* -> ^(OBJSUBFIELD ID el*)
    ;

map
    : b='{' (mapsub (COMMA mapsub)*)? '}' -> ^(MAP[$b] mapsub*)
    ;

mapsub
    : k=el ':' v=el -> ^(MAPSUB $k $v)
    ;

array
    : b='[' (el (COMMA el)*)? ']' -> ^(ARRAY[$b] el*)
    ;

TEXT
    : '%>' (options {greedy=false;} : .)* '<%'
    ;

L_IF : 'if' ;
L_ELSEIF : 'elseif' ;
L_ELSE : 'else' ;
L_END : 'end' ;
L_FOR : 'for' ;
L_IN : 'in' ;
BOOLEAN : 'true' | 'false' ;

L_VAR : '$' ID ;

ID
    : ('a'..'z' | 'A'..'Z' | '_' | '\u0080'..'\ufffe') ('a'..'z' | 'A'..'Z' | '_' | '\u0080'..'\ufffe' | DIGIT)*
    ;

FLOAT : DIGIT+ FRACTION ;
INT : DIGIT+ ;
fragment FRACTION : '.' DIGIT+ ;
fragment DIGIT : '0'..'9' ;

STRING
    : '"' (~'"')* '"'
    | '\'' (~'\'')* '\''
    ;

L_LOGICOP : '&&' | '||' ;
L_OP : '==' | '!=' | '~' | '>' | '>=' | '<' | '<=' ;
L_NOT : '!' ;
EQ : '=' ;
L_EL_MUL : '*' | '/' | '%' ;
L_EL_POW : '^' ;
L_EL_SUM : '+' | '-' ;
COMMA : ',' ;
PERIOD : '.' ;

WS : (' ' | '\t' | '\r' | '\n')+ { $channel=HIDDEN; } ;

// Any other character reaches the parser, which then fails on it.
ERROR_CHAR : . ;
