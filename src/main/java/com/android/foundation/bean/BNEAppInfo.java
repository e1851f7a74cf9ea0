/*
 * Holds an app's developer code, its main key and its image details; imageList starts empty rather
 * than null.
 */
package com.android.foundation.bean;

import com.android.foundation.FNObject;

import java.util.ArrayList;

public class BNEAppInfo extends FNObject
{
    public String                       developerCode;
    public Long                         eoAppMainPk;
    public ArrayList<BNEAppImageDetail> imageList = new ArrayList<>();
}
