package com.android.foundation.json;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * <b>Json Date of Json Converter</b>
 */
public class JsonDateAdapter extends TypeAdapter<FNDate> {

    /**
     * Write a date into a JsonWriter.
     *
     * @param out The stream object.
     * @param value Date object.
     * @throws IOException IOException.
     */
    @Override
    public void write(JsonWriter out, FNDate value) throws IOException {
        if (value != null) {
            FNDate date = value;
            // The date text always follows the application-wide date format, so reading and
            // writing must agree on it.
            out.value(FNDateUtil.formatedDate(date, FNApplicationHelper.application().intgDateFormat()));
        } else {
            // A null date is written as JSON null, not omitted.
            out.nullValue();
        }
    }

    /**
     * Read a date string and convert it into a Date instance.
     *
     * @param in stream object.
     * @return Date.
     * @throws IOException IOException.
     */
    @Override
    public FNDate read(JsonReader in) throws IOException {
        // A JSON null must be consumed so the reader moves on to the next value.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String dateString = in.nextString();

        // An empty string reads as null, not as an error.
        if (FNObjectUtil.isEmptyStr(dateString)) {
            return null;
        }

        try {
            // A date that does not parse reads as null, so one bad field does not fail the whole
            // document.
            return FNDateUtil.getDate(dateString, FNApplicationHelper.application().intgDateFormat());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
