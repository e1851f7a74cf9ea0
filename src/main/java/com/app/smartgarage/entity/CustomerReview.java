/*
 * One customer review, holding the reviewer's name, a comment and a timestamp formatted for
 * display.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNObject;
import com.android.foundation.util.FNDateUtil;

public class CustomerReview extends FNObject {

    public String firstName, lastName, imageUrl, comment, date;

    public String reviewDate() {

        if (isEmptyStr(date))
            return "";

        // Parses the date against a fixed pattern with milliseconds and a literal trailing Z, then
        // renders it in the short date form.
        return FNDateUtil.getDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").toShortDateFormat();
    }

    public String reviewerName() {
        return firstName + " " + lastName;
    }


}
