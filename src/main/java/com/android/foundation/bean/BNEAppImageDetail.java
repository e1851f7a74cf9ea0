/*
 * Describes one app image by its title and a path, which is read either as a web address or as a
 * drawable resource name.
 */
package com.android.foundation.bean;

import com.android.foundation.FNObject;
import com.android.foundation.resource.FNResources;

public class BNEAppImageDetail extends FNObject
{
    public String title;
    public String path;

    public boolean isImageAsUrl()
    {
        // Any path starting with "http", including "https", counts as a URL; a null path throws.
        return path.startsWith("http") ;
    }

    public int drawableId()
    {
        return FNResources.drawable.get(this.path);
    }
}
