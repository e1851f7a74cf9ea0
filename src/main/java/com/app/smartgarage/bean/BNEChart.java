/*
 * Holds chart data points as categories, plus a string naming their value type.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.app.smartgarage.entity.EOCategory;

import java.util.ArrayList;

public class BNEChart extends FNObject {

    public ArrayList<EOCategory> chartData = new ArrayList<>();
    public String chartValueType;
}
