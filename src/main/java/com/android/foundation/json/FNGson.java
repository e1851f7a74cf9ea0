package com.android.foundation.json;

import android.util.MalformedJsonException;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * <b>
 *     A Gson instance.
 * </b>
 */
public class FNGson {

    private static FNGson instance;
    private Gson gson;

    private FNGson() {
        this.init();
    }

    /**
     * Get the shared instance, creating it on first use.
     *
     * @return this instance.
     */
    public static FNGson store() {
        // Created lazily on first call and then reused for the life of the process.
        if (instance == null) {
            instance = new FNGson();
        }
        return instance;
    }

    /**
     * Create the Gson instance.
     */
    private void init() {
        // Special floating point values let NaN and Infinity be written instead of rejected.
        gson = new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .create();
    }

    /**
     * Convert a POJO into JSON string.
     *
     * @param source POJO.
     * @return The string.
     */
    public String toJson(Object source) {
        return this.gson.toJson(source);
    }

    /**
     * Write a POJO into FileWriter.
     *
     * @param src Source instance.
     * @param writer Destination to write to.
     */
    public void writeJson(Object src, FileWriter writer) {
        try {
            // Write errors are logged and swallowed, so the caller cannot tell a partial write
            // from a full one.
            this.gson.toJson(src, writer);
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
    }

    /**
     * Formated a POJO into JSON string.
     *
     * @param source Original POJO.
     * @return string.
     */
    public String toPrettyJson(Object source) {
        // Builds a separate Gson each call, so it does not share the special floating point
        // setting of the main instance.
        return new GsonBuilder()
                .setPrettyPrinting()
                .create()
                .toJson(source);
    }

    /**
     * To convert a POJO to a json string and then a Json instance.
     *
     * @param type Generic type.
     * @param source POJO to be converted.
     * @param <T> Generic type.
     * @return A target POJO.
     */
    public <T> T fromJson(Type type, Object source) {
        // An empty source gives null without parsing.
        if  (FNObjectUtil.isEmpty(source)) return null;
        T t = null;
        try {
            String jsonString;
            // A String is taken as JSON text as it is. Any other POJO is serialized first and read
            // back as the target type, which copies matching fields between classes.
            if (source instanceof String) {
                jsonString = (String) source;
            } else if (source instanceof JSONObject) {
                jsonString = source.toString();
            } else {
                jsonString = this.toJson(source);
            }
            if (FNObjectUtil.isNonEmptyStr(jsonString)) {
                t = this.gson.fromJson(jsonString, type);
            }
        } catch (Exception e) {
            // Parse errors are logged and null is returned, so callers must treat null as both
            // absent and malformed.
            FNExceptionUtil.logException(e, true);
        }
        return t;
    }

    /**
     * Parse a json string into Json instance.
     *
     * @param reader Stream object.
     * @param type Generic type.
     * @param <T> Generic template parameter.
     * @return The target POJO instance.
     */
    public <T> T fromJson(JsonReader reader, Type type) {
        T t = null;
        try {
            // Errors are logged and null is returned instead of propagating.
            t = this.gson.fromJson(reader,  type);
        } catch (Exception e) {
            FNExceptionUtil.logException(e, true);
        }
        return t;
    }

    /**
     * Go find a file based on a file path, and translate it into a POJO instance.
     *
     * @param path A path to a file.
     * @param type generic type.
     * @param <T> Generic type.
     * @return instance.
     */
    public <T> T fileToObject(String path, Type type) {
        T t = null;
        File file = null;
        // An empty path, a missing file or a parse failure all give null.
        if (FNObjectUtil.isNonEmptyStr(path)) {
            file = new File(path);
        }

        if (file != null && file.exists()) {
            // Both the reader and the stream are closed on every path. The InputStreamReader uses
            // the default charset.
            try (InputStream is = new FileInputStream(file); JsonReader reader = new JsonReader(new InputStreamReader(is))) {
                t = this.fromJson(reader, type);
            } catch (Exception e) {
                FNExceptionUtil.logException(e,true);
            }
        }

        return t;
    }

    /**
     * Go to the asset folder, find a json file that contains the schema of a POJO, and convert to a POJO instance.
     *
     * @param fileName File path.
     * @param type POJO type.
     * @param <T> Generic.
     * @return A POJO instance.
     */
    public <T> T assetFileToObject(String fileName, Type type) {
        T t = null;

        if (!FNObjectUtil.isEmptyStr(fileName)) {
            // The name is resolved against the application's assets. A missing asset is logged and
            // gives null.
            try (InputStream is = FNApplicationHelper.application().getContext().getAssets().open(fileName); JsonReader reader = new JsonReader(new InputStreamReader(is))) {
                t = this.fromJson(reader, type);
            } catch (Exception e) {
                FNExceptionUtil.logException(e, true);
            }
        }

        return t;
    }

    /**
     * Check if two POJO instances are the same.
     *
     * @param obj1 Object 1.
     * @param obj2 Object 2.
     * @return Whether this two objects are the same.
     */
    public boolean isSame(Object obj1, Object obj2) {
        String json1 = this.toJson(obj1);
        String json2 = this.toJson(obj2);

        // Compares parsed trees, not strings. Objects of different classes with the same
        // serialized fields count as the same.
        JsonElement jsonElement1 = JsonParser.parseString(json1);
        JsonElement jsonElement2 = JsonParser.parseString(json2);

        return jsonElement1.equals(jsonElement2);
    }

    /**
     * Check if a json string is valid.
     *
     * @param json A json string.
     * @return Whether this json string is valid.
     */
    public static boolean isJsonValid(String json) {
        try {
            // A null string or any read error counts as invalid rather than throwing.
            return isJsonValid(new StringReader(json));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Check if the content of a reader is in json format.
     *
     * @param file Reader with the json source.
     * @return Whether this json string is valid.
     * @throws IOException IOException.
     */
    private static boolean isJsonValid(Reader file) throws IOException {
        return isJsonValid(new JsonReader(file));
    }

    /**
     * Check if a json string in a reader is valid.
     *
     * @param reader Reader object.
     * @return Whether this json string is valid.
     * @throws IOException IOException.
     */
    private static boolean isJsonValid(JsonReader reader) throws IOException {
        try {
            // Consumes every token so that an error anywhere in the document is reached, not just
            // one at the start.
            while (true) {
                JsonToken token = reader.peek();
                if (token == JsonToken.END_DOCUMENT || token == null) {
                    // Complete clean
                    return true;
                }
                switch (token) {
                    case BEGIN_ARRAY:
                        reader.beginArray();
                        break;
                    case END_ARRAY:
                        reader.endArray();
                        break;
                    case BEGIN_OBJECT:
                        reader.beginObject();
                        break;
                    case END_OBJECT:
                        reader.endObject();
                        break;
                    case NAME:
                        reader.nextName();
                        break;
                    case STRING:
                    case NUMBER:
                    case BOOLEAN:
                    case NULL:
                        // Only structure matters here, so scalar values are skipped unread.
                        reader.skipValue();
                        break;
                    case END_DOCUMENT:
                        // Assume clean
                        return true;
                    default:
                        throw new AssertionError(token);
                }
            }
        } catch (MalformedJsonException e) {
            return false;
        }
    }

}
