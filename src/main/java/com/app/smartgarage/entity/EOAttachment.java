/*
 * Describes one attached file by type, name, URL, inline data and size.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNObject;

public class EOAttachment extends FNObject {

    public String fileType, fileName, url, data;
    public long fileSize;

}
