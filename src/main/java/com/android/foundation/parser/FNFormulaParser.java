/*
 * Parses a fully parenthesised infix expression into the nested map that FNFormula's map
 * constructor turns into a computable tree. The public getFormula sets up a StreamTokenizer and
 * hands it to the recursive getFormula, which reads one parenthesised group per call, storing
 * operands under numbered KEY entries and the operator under TYPE. Nested groups recurse on the
 * same tokenizer and text buffer. Badly formed input is mostly only logged, while a thrown
 * exception turns into an error formula whose compute methods return zero.
 */
package com.android.foundation.parser;

import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.logger.FNLogUtil;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * To parse the math expression to parsable formula.
 * 
 */
public class FNFormulaParser {

    /**
     * FNFormula compares operators only through these constants, so their string values just need
     * to be distinct.
     */
    public static final String ADD      = "ADD";
    public static final String SUBTRACT = "SUBTRACT";
    public static final String MULTIPLY = "MUTLIPLY";                  // sic.
    public static final String DIVIDE   = "DIVIDE";
    public static final String TYPE     = "TYPE";
    /**
     * Operand entries are KEY1, KEY2, and so on, numbered from 1 with no gaps, because FNFormula
     * reads KEY1 up to the map size once TYPE is removed.
     */
    public static final String KEY      = "KEY";


    /**
     * Return a formula which is defined in mathematical way, as using "+" "-" "*" and "%" (divide) operator,
     * parenthesis are also needed .
     * 
     * <p/>
     * Example mathematicalExpression " ((1+2)*(3%4)) + ((5%6) * (7 + 3)) " will be parsed to nested formulas,
     * one for each pair of parenthesis.
     * 
     * @param {String} mathematicalExpression , the mathematical way of writing expression
     * @return {FNFormula} the parsable formula
     */
    public static FNFormula getFormula ( final String mathematicalExpression ) {
        // A null expression gives null, not an error formula.
        if ( mathematicalExpression == null ) { return null; }
        try {
            final StreamTokenizer st =
                    new StreamTokenizer( new StringReader( mathematicalExpression ) );
            st.quoteChar( '"' );
            st.quoteChar( '\'' );
            // With '-' ordinary, "5-3" tokenises as 5, '-', 3 instead of 5 and the number -3.
            st.ordinaryChar( '-' );
            // Underscores join words, so a key such as Avg_Volume is one token.
            st.wordChars( '_', '_' );

            // The top-level call passes no buffer, so a fresh one is created.
            final Map mMap = getFormula( st, null );
            return new FNFormula( mMap );
        } catch ( final Exception e ) {
            FNLogUtil.sendToLogger( "FNFormula~getFormula~ERROR:FormulaNotCorrect, mathematicalExpression:> " +
                                    mathematicalExpression );
            FNExceptionUtil.logException( e );
            return FNFormula.formula( e );
        }
    }

    /**
     * private method to convert a math equation to a hashed formula(more like an object)
     * Example: { KEY1 = "AvgVolume" TYPE = "DIVIDE" KEY2= "SoldCups" }
     */
    @SuppressWarnings ( {"boxing" })
    private static Map getFormula ( final StreamTokenizer st, StringBuffer buffer ) throws Exception {
        // The buffer only records the text read so far for log messages.
        if ( buffer == null ) {
            buffer = new StringBuffer();
        }
        final Map mMap = new HashMap();
        int c = st.nextToken();
        // The first token is consumed whether or not it is '(', and parsing carries on after
        // logging.
        if ( c != '(' ) {
            FNLogUtil.sendToLogger( "FNFormulaParser~getFormula~1~FormulaNotStartWith\'(\' , c:> " + c + ", buffer:> " +
                                    buffer );
        } else {
            buffer.append( "(" );
        }

        String lastType = null;
        // Counts the operands stored so far; pre-incrementing gives the first one KEY1. For
        // "(a%(b+2))" the result is KEY1 "a", TYPE DIVIDE, KEY2 a map of KEY1 "b", TYPE ADD, KEY2
        // "2.0".
        int isFirstEnterBracket = 0;

        while ( ( c = st.nextToken() ) != ')' ) {
            if ( c == '(' ) {
                // Pushing '(' back lets the recursive call read it as its own opening bracket.
                st.pushBack();
                final Map mMap2 = getFormula( st, buffer );
                mMap.put( KEY + ++isFirstEnterBracket, mMap2 );
            } else if ( c == '+' ) {
                // Mixing operators only logs; TYPE is overwritten, so the last operator in the
                // group wins.
                if ( lastType != null && !lastType.equals( ADD ) ) {
                    FNLogUtil.sendToLogger( "FNFormulaParser~getFormula~2~TwoBrackets, c:> " + c + ", buffer:> " + buffer );
                }
                mMap.put( TYPE, ADD );
                lastType = ADD;
                buffer.append( "+" );
            } else if ( c == '-' ) {
                if ( lastType != null && !lastType.equals( SUBTRACT ) ) {
                    FNLogUtil.sendToLogger( "FNFormulaParser~getFormuala3~ERROR:Use two bracket for more than one operator, c:> " +
                                            c + ", buffer:> " + buffer );
                }
                mMap.put( TYPE, SUBTRACT );
                lastType = SUBTRACT;
                buffer.append( "-" );
            } else if ( c == '*' ) {
                if ( lastType != null && !lastType.equals( MULTIPLY ) ) {
                    FNLogUtil.sendToLogger( "FNFormulaParser~getFormuala4~ERROR:Use two bracket for more than one operator, c:> " +
                                            c + ", buffer:> " + buffer );
                }
                mMap.put( TYPE, MULTIPLY );
                lastType = MULTIPLY;
                buffer.append( "*" );
            } else if ( c == '%' ) {
                if ( lastType != null && !lastType.equals( DIVIDE ) ) {
                    FNLogUtil.sendToLogger( "FNFormulaParser~getFormuala5~ERROR:Use two bracket for more than one operator, c:> " +
                                            c + ", buffer:> " + buffer );
                }
                mMap.put( TYPE, DIVIDE );
                lastType = DIVIDE;
                buffer.append( "%" );
            } else if ( c == StreamTokenizer.TT_NUMBER ) {
                // Numbers are stored as text such as "2.0", which FNFormula turns back into a
                // Double.
                mMap.put( KEY + ++isFirstEnterBracket, "" + st.nval );
                buffer.append( st.nval );
            } else if ( c == '\"' || c == '\'' || c == StreamTokenizer.TT_WORD ) {
                // For a quoted token, c is the quote character and sval holds the text between the
                // quotes.
                mMap.put( KEY + ++isFirstEnterBracket, "" + st.sval );
                buffer.append( st.sval );
            } else if ( c == StreamTokenizer.TT_EOF ) {
                // a missing ')' would otherwise never end the loop
                throw new Exception( "Unexpected end of formula, buffer:> " + buffer );
            } else {
                FNLogUtil.sendToLogger( "FNFormulaParser~getFormuala6~ERROR:InvalidToken, c:> " + c + ", buffer:> " + buffer );
            }
        }
        buffer.append( ")" );
        // More than three entries means three or more operands plus TYPE, as in "(a-b-c)"; this is
        // logged but the map is still returned.
        if ( lastType != null &&
             ( lastType.equals( DIVIDE ) || lastType.equals( SUBTRACT ) ) && mMap.size() > 3 ) {
            FNLogUtil.sendToLogger( "FNFormulaParser~getFormuala7~ERROR:Can not have greater than 2 item for Divide and Subtract , c:> " +
                                    c + ", buffer:> " + buffer );
        }
        return mMap;
    }

}
