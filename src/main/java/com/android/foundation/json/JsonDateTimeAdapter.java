package com.android.foundation.json;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNTimestamp;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * <b>A Json Date Time Json Converter</b>
 */
public class JsonDateTimeAdapter extends TypeAdapter<FNTimestamp> {

    /**
     * Write a date into a JsonWriter.
     *
     * @param out Stream object.
     * @param value FNTimestamp object.
     * @throws IOException IOException.
     */
    @Override
    public void write(JsonWriter out, FNTimestamp value) throws IOException {
        if (value != null) {
            FNTimestamp timestamp = value;
            // Timestamps use the application-wide date-time format on both write and read.
            out.value(FNTimeUtil.formatedTimeStamp(timestamp, FNApplicationHelper.application().intgDateTimeFormat()));
        } else {
            // A null timestamp is written as JSON null.
            out.nullValue();
        }
    }

    /**
     * Read a date string and convert it into a FNTimestamp instance.
     *
     * @param in stream object.
     * @return FNTimestamp.
     * @throws IOException IOException.
     */
    @Override
    public FNTimestamp read(JsonReader in) throws IOException {
        // Consuming the null keeps the reader aligned with the next field.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String dateString = in.nextString();

        // An empty string reads as null.
        if (FNObjectUtil.isEmptyStr(dateString)) {
            return null;
        }

        try {
            // A value that does not parse gives null instead of failing the whole document.
            return FNTimeUtil.getTimestamp(dateString, FNApplicationHelper.application().intgDateTimeFormat());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
