package com.android.foundation.json;

import com.android.foundation.FNTimestamp;
import com.android.foundation.util.FNTimeUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * <b>A Json Epoch time Json Converter</b>
 */
public class JsonEpochAdapter extends TypeAdapter<FNTimestamp> {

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
            // Written as a plain number of epoch seconds, not as formatted text.
            out.value(timestamp.getEpochSeconds());
        } else {
            out.nullValue();
        }
    }

    /**
     * Read an epoch value and convert it into a FNTimestamp instance.
     *
     * @param in stream object.
     * @return FNTimestamp.
     * @throws IOException IOException.
     */
    @Override
    public FNTimestamp read(JsonReader in) throws IOException {
        // Records whether nextLong took the token, so a failed read skips it exactly once.
        boolean consumed = false;
        try {
            long timeValue = in.nextLong();
            consumed = true;
            // Zero and negative values read as null.
            if (timeValue > 0) {
                return FNTimeUtil.epochToTimezone(Long.valueOf(timeValue));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!consumed) {
                // A non-numeric token such as null is skipped here, keeping the reader on the next
                // field.
                in.skipValue();
            }
        }
        return null;
    }

}
