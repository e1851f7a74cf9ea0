/*
 * Pairs one state string with a list of names that starts empty.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;

import java.util.ArrayList;

public class BNEStateCity extends FNObject {

    public ArrayList<String> name = new ArrayList<>();
    public String state;

}
