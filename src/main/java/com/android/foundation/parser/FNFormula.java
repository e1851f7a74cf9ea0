package com.android.foundation.parser;

import com.android.foundation.FNObject;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.logger.FNLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * A computable formula built from a parsed mathematical expression.
 * 
 * 
 * See FNFormulaParser for creating this kind of formula. Each formula has one operator (ADD, SUBTRACT, MULTIPLY or
 * DIVIDE) and its operands, which are numbers, keys or nested formulas.
 * 
 */
public class FNFormula {
    /**
     * Shared result for error formulas, empty operand lists, missing values and a zero divisor.
     */
    private Double  ZERO_DOUBLE = 0.0;
    // the formula array
    private Vector<Object> array = new Vector();
    // the formula operator
    private String  oper;
    // set to true if this formula has error
    private boolean isError;
    // the error if exist
    private String  errorDesc;

    /*
     * prevention this class from directly called
     */
    private FNFormula () {
    }

    /*
     * builds the formula from the map created by the parser
     */
    public FNFormula ( final Map<?, ?> map ) {
        // TYPE is removed from the caller's map in place, so map.size() then equals the number of
        // operands KEY1..KEYn.
        oper = (String) map.get( FNFormulaParser.TYPE );
        map.remove( FNFormulaParser.TYPE );
        // Relies on the parser numbering operands from KEY1 without gaps; a gap would lower the
        // bound and drop the last operand.
        for ( int i = 1; i <= map.size(); i++ ) {
            final Object obj = map.get( FNFormulaParser.KEY + i );
            if ( obj != null ) {
                if ( obj instanceof Map ) {
                    // A nested bracket map becomes a child formula, evaluated recursively by
                    // compute.
                    array.addElement( new FNFormula( (Map) obj ) );
                } else {
                    array.addElement( obj );
                }
            }
        }
    }

    /**
     * Compute the value according to the object and the index
     * 
     * @param {FNObject} object
     * @param {int} startIndex the startIndex for the FNObject .. key pattern is like "index_5~8~_SaleHour"
     * @param {int} endIndex the endIndex for the FNObject .. key pattern is like "index_5~8~_SaleHour"
     * @return {Number} the result
     */
    public Number compute ( FNObject object, int startIndex, int endIndex ) {
        // An error formula always evaluates to 0.0, whatever the data.
        if ( isError ) { return ZERO_DOUBLE; }
        double value = 0;
        if ( FNFormulaParser.MULTIPLY.equals( this.oper ) ) {
            // 1 is the identity for the product; ADD starts from 0.
            value = 1;
        }
        final Vector vector = new Vector();
        for ( int i = 0; i < this.array.size(); i++ ) {
            final Object obj = this.array.elementAt( i );
            if ( obj instanceof FNFormula ) {
                vector.addElement( ( (FNFormula) obj ).compute( object, startIndex, endIndex ) );
            } else if ( obj instanceof Number ) {
                vector.addElement( obj );
            } else if ( obj instanceof String ) {
                try {
                    // special handling for constants which is designed by users
                    vector.addElement( Double.valueOf( (String) obj ) );
                } catch ( final NumberFormatException ex ) {

                    // Strings that are not numbers are treated as keys and looked up for the index
                    // range.
                    vector.addElement( compute( object, (String) obj, startIndex, endIndex ) );
                }
            }
        }
        // With no operands the result is 0.0. With one operand it is returned as is, whatever the
        // operator, so "(7)" and "(-7)" both give 7.0.
        if ( vector.size() == 0 ) { return ZERO_DOUBLE; }
        if ( vector.size() == 1 ) {
            return (Number) vector.elementAt( 0 );
        }

        // This branch takes ADD and MULTIPLY of any count, but also SUBTRACT or DIVIDE with three
        // or more operands and a null or unknown operator. These match neither case in the loop
        // and return 0, so (9-3-1) gives 0.0.
        if ( !FNFormulaParser.SUBTRACT.equals( this.oper ) && !FNFormulaParser.DIVIDE.equals( this.oper ) ||
             vector.size() != 2 ) {
            for ( int i = 0; i < vector.size(); i++ ) {
                final Number num = (Number) vector.elementAt( i );
                if ( FNFormulaParser.ADD.equals( this.oper ) ) {
                    value += num.doubleValue();
                } else if ( FNFormulaParser.MULTIPLY.equals( this.oper ) ) {
                    value *= num.doubleValue();
                }
            }
            return value;
        } else {
            // special treatment is needed for subtract/divide
            if ( this.oper.equals( FNFormulaParser.SUBTRACT ) ) {
                return ( (Number) vector.elementAt( 0 ) ).doubleValue() -
                       ( (Number) vector.elementAt( 1 ) ).doubleValue();
            } else {
                // A zero divisor yields 0.0 rather than Infinity or NaN, so (6%0) gives 0.0.
                if ( ( (Number) vector.elementAt( 1 ) ).doubleValue() != 0 ) {
                    return ( (Number) vector.elementAt( 0 ) ).doubleValue() /
                           ( (Number) vector.elementAt( 1 ) ).doubleValue();
                } else {
                    return ZERO_DOUBLE;
                }
            }
        }
    }

    /**
     * Compute the value according to the object and the key
     * 
     * @param {FNObject} object
     * @param {String} key
     * @param {int} startIndex the startIndex for the FNObject .. key pattern is like "index_5~8~_SaleHour"
     * @param {int} endIndex the endIndex for the FNObject .. key pattern is like "index_5~8~_SaleHour"
     * @return {Number} the result
     */
    public Number compute ( FNObject object, String key, int startIndex, int endIndex ) {
        if ( isError ) { return ZERO_DOUBLE; }
        Object obj = null;
        try {
            // E.g. startIndex 5, endIndex 8 and key "SaleHour" read "index_5~8~SaleHour".
            obj = object.valueForKeyPath( "index_" + startIndex + "~" + endIndex + "~" + key );
        } catch ( final Exception ex ) {
            // A failed lookup is logged and leaves obj null, which gives 0.0.
            FNExceptionUtil.logException( ex );
            FNLogUtil.sendToLogger( "FNFormula~compute~ComputationFailed, startIndex:> " + startIndex +
                                    ", endIndex:> " + endIndex + ", value:> " + key );
        }
        // List values are summed. Any other type gives 0.0, including numeric strings.
        if ( obj != null && obj instanceof Number ) {
            return (Number) obj;
        } else if ( obj instanceof List ) {
            return sumOfList( (List) obj );
        } else {
            return ZERO_DOUBLE;
        }
    }

    /**
     * compute with the "@Avg_" values of the keys.
     * 
     * @param {FNObject} fnObject
     * @return {Number} the result
     */
    public Number computeOnAvg ( FNObject fnObject ) {
        return compute( fnObject, true );
    }

    /**
     * compute with the data which in the form of FNObject when calculating the result.
     * 
     * @param {FNObject} fnObject
     * @return {Number} the result
     */
    public Number compute ( final FNObject fnObject ) {
        return compute( fnObject, false );
    }
    
    /**
     * An FNObject is checked first, and a Map is read by plain key. Any other type returns null,
     * not 0.0.
     */
    public Number compute ( Object object ) {
        if(object instanceof FNObject) {
            return compute(((FNObject)object));
        } else if(object instanceof Map) {
            return compute(object, false);
        }
        return null;
    }

    /**
     * compute with the data which is in the form of a Map or an FNObject when calculating the result.
     * 
     * @param {Object} object the data
     * @param {boolean} [avg] if true , the "@Avg_" values of the keys are used.
     * @return {Number} the result
     */
    public Number compute ( final Object object, final boolean avg ) {
        // Same evaluation rules as the index-range compute; only the key lookup differs.
        if ( isError ) { return ZERO_DOUBLE; }
        double value = 0;
        if ( FNFormulaParser.MULTIPLY.equals( this.oper ) ) {
            value = 1;
        }
        final Vector vector = new Vector();
        for ( int i = 0; i < this.array.size(); i++ ) {
            final Object obj = this.array.elementAt( i );
            if ( obj instanceof FNFormula ) {
                // Nested formulas receive the same avg flag.
                vector.addElement( ( (FNFormula) obj ).compute( object, avg ) );
            } else if ( obj instanceof Number ) {
                vector.addElement( (Number) obj );
            } else if ( obj instanceof String ) {
                try {
                    // special handling for constants which is designed by users
                    vector.addElement( Double.valueOf( (String) obj ) );
                } catch ( final NumberFormatException ex ) {

                    vector.addElement( compute( object, (String) obj, avg ) );
                }
            }
        }
        if ( vector.size() == 0 ) { return ZERO_DOUBLE; }
        if ( vector.size() == 1 ) {
            return (Number) vector.elementAt( 0 );
        }

        if ( !FNFormulaParser.SUBTRACT.equals( this.oper ) && !FNFormulaParser.DIVIDE.equals( this.oper ) ||
             vector.size() != 2 ) {
            for ( int i = 0; i < vector.size(); i++ ) {
                final Number num = (Number) vector.elementAt( i );
                if ( FNFormulaParser.ADD.equals( this.oper ) ) {
                    value += num.doubleValue();
                } else if ( FNFormulaParser.MULTIPLY.equals( this.oper ) ) {
                    value *= num.doubleValue();
                }
            }
            return value;
        } else {
            // special treatment is needed for subtract/divide
            if ( this.oper.equals( FNFormulaParser.SUBTRACT ) ) {
                return ( (Number) vector.elementAt( 0 ) ).doubleValue() -
                       ( (Number) vector.elementAt( 1 ) ).doubleValue();
            } else {
                if ( ( (Number) vector.elementAt( 1 ) ).doubleValue() != 0 ) {
                    return ( (Number) vector.elementAt( 0 ) ).doubleValue() /
                           ( (Number) vector.elementAt( 1 ) ).doubleValue();
                } else {
                    return ZERO_DOUBLE;
                }
            }
        }
    }


    /**
     * compute when the key is defined
     * 
     * @param {Object} [map or object] Compute the result with given data.
     * @param {String} key [A defined key ]
     * @param {boolean} avg ["If set to true the "@Avg_" value of the key is used"]
     * @return {[Number]} [the result of the computation]
     */
    public Number compute ( final Object object, final String key, final boolean avg ) {
        if ( isError ) { return ZERO_DOUBLE; }
        Object obj = null;
        try {
            // Averages come only from an FNObject; with avg set, a Map gives 0 for every key.
            if ( avg ) {
                if ( object instanceof FNObject ) {
                    obj = ( (FNObject) object ).valueForKeyPath( "@Avg_" + key );
                } else {
                    obj = 0;
                }
                
            } else if(object instanceof Map) {
                obj = ( (Map) object ).get( key );
            } else if(object instanceof FNObject) {
            	obj = ( (FNObject) object ).valueForKeyPath( key );
            } else {
                obj = 0;
            }
        } catch ( final Exception ex ) {
            // A failed lookup leaves obj null, which returns 0.0.
            FNExceptionUtil.logException( ex );
            FNLogUtil.sendToLogger( "FNFormula~compute~ComputationFailed, useAvg:> " + avg + ", value:> " + key );
        }

        if ( obj == null ) {
            return ZERO_DOUBLE;
        } else if ( obj instanceof Number ) {
            return (Number) obj;
        } else if ( obj instanceof List )
        {
            return sumOfList( (List) obj );
        } else if ( obj instanceof String ) {
            String s = ( (String) obj );
            // Numeric strings such as "12.5" are parsed; any other string gives 0.0.
            if ( NumberUtils.isParsable( s ) ) {
                return Double.parseDouble( (String) obj );
            }
        }

        return ZERO_DOUBLE;
    }


    /**
     * method to get a formula with Throable.
     * 
     * @param {Throwable} [throwable]
     * @return {FNFormula} the generated formula
     */
    public static FNFormula formula ( final Throwable throwable ) {
        // Every compute call on this formula returns 0.0, as isError is checked first.
        final FNFormula fm = new FNFormula();
        fm.isError = true;
        fm.errorDesc = throwable.getMessage();
        return fm;
    }


    /*
     * private sum of list method, only the Number elements of the list are added
     */
    private double sumOfList ( List vec ) {
        // Non-Number elements are skipped; an empty list sums to 0.0.
        double sum = 0;
        for ( Object obj : vec ) {
            if ( obj instanceof Number ) {
                sum = sum + ( (Number) obj ).doubleValue();
            }
        }
        return sum;
    }

    /** 
     *  Returns the non-numeric operands (keys) of this formula and of its nested formulas.
     */
    public List<String> formulaKeys () {
        
        List<String> keys = new ArrayList<>();
        // Operands are never null, since the constructor skips null entries.
        for ( Object object : array ) {
            if ( object instanceof FNFormula ) {
                keys.addAll( ( (FNFormula) object ).formulaKeys() );
            } else if(!NumberUtils.isCreatable( object.toString() )){
                keys.add( object.toString() );
            }
        }

        return keys;
    }


    // private check for DIVIDE opr
    private boolean containsDivide(){
        return FNFormulaParser.DIVIDE.equals( this.oper );
    }
    
    /** 
     *  Returns true if this formula or any nested formula uses the DIVIDE operator.
     */
    public  boolean containsDivideOpr(){
        if ( containsDivide() ) {
            return true;
        } else {
            return containsDivideFormula();
        }
    }
    
    /*
     * helper method for containsDivideOpr - to go deep in nested Formula to check whether there is the
     * dividenFormula appearing in any line
     */
    private boolean containsDivideFormula(){
        for ( Object object : array ) {
            if ( object instanceof FNFormula ) {
                if ( ( (FNFormula) object ).containsDivideOpr() ) { return true; }
            } else if ( containsDivide() ) { return true; }
        }
        return false;
    }
    
    
}
