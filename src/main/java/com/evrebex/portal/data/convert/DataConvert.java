/*
 * Wraps one JSON text and reads it as a JSON object, a JSON array or a Gson-mapped entity. The
 * text is kept in content. getJSONObject and getJSONArray parse it on first use and cache the
 * result, and the typed getters, getDataConvert and getArray(key) all read through that cached
 * object. Nested values come back as new DataConvert instances built from their text, so a tree is
 * walked one level per call. Every method that uses Gson builds it the same way, so entities map
 * in and out with the same date and map-key rules.
 */
package com.evrebex.portal.data.convert;

import com.evrebex.portal.data.utils.DataLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConvert {

    /**
     * The raw JSON text that jsonArray and jsonObject are parsed from; setContent does not clear
     * them, so a getter whose field is already cached keeps reading the old value.
     */
    private String content;

    private JSONArray jsonArray;

    private JSONObject jsonObject;

    public DataConvert() {
        // An empty object makes the key getters return their defaults instead of failing to parse.
        this("{}");
    }

    public DataConvert(String content) {
        this.content = content;
    }

    public DataConvert(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        // The given object is cached as is, so the key getters use it without parsing the text
        // again.
        this.setContent(jsonObject.toString());
    }

    public static void main(String[] args) {
        try {
            JSONObject jsonObject = new JSONObject("[]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONArray getJSONArray() {
        // Parses lazily; on a parse error the error is logged, the field stays null and null is
        // returned, so the next call tries to parse again.
        if (this.jsonArray == null) {
            synchronized (this) {
                if (this.jsonArray == null) {
                    try {
                        this.jsonArray = new JSONArray(this.content);
                    } catch (JSONException e) {
                        DataLog.error(e);
                    }
                }
            }
        }
        return this.jsonArray;
    }

    public JSONObject getJSONObject() {
        if (this.jsonObject == null) {
            synchronized (this) {
                if (this.jsonObject == null) {
                    try {
                        this.jsonObject = new JSONObject(this.content);
                    } catch (JSONException e) {
                        DataLog.error(e);
                    }
                }
            }
        }
        return this.jsonObject;
    }

    public <T> T getObject(Class<T> entityClass) {
        // Writes null fields, uses the long date style, and serializes maps with complex keys as
        // arrays of key-value pairs.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().setDateFormat(DateFormat.LONG).create();
        return gson.fromJson(getContent(), entityClass);
    }

    public <T> T getObject(String key, Class<T> entityClass) {
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().setDateFormat(DateFormat.LONG).create();
        // optJSONObject gives null both for a missing key and for a value that is not an object,
        // so both cases return null.
        JSONObject temp = this.getJSONObject().optJSONObject(key);
        if (temp != null) {
            return gson.fromJson(temp.toString(), entityClass);
        } else {
            return null;
        }
    }

    public String getStringJson(Object object) {
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().setDateFormat(DateFormat.LONG).create();
        return gson.toJson(object);
    }

    /**
     * Turns an entity into query text: Gson serializes it, the result is parsed again, and each
     * pair is joined as key=value with "&"; {"a":1,"b":"x"} gives a=1&b=x, in the order the
     * JSONObject yields its keys. Values are not URL-encoded.
     */
    public String getStringParameter(Object object) {
        String json = getStringJson(object);
        try {
            JSONObject jsonObject = new JSONObject(json);
            StringBuffer buffer = new StringBuffer();
            Iterator<?> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String value = jsonObject.getString(key);
                buffer.append("&" + key + "=" + value);
            }
            // Drops the "&" that was put before the first pair.
            return buffer.substring(1);
        } catch (JSONException e) {
            DataLog.error(e);
            return "";
        }
    }

    public DataConvert getDataConvert(String key) {
        // The value's text: a missing key reads as an empty object.
        return new DataConvert(this.getJSONObject().optString(key, "{}"));
    }

    public String getString(String key) {
        // With a null default, a missing key returns null.
        return this.getJSONObject().optString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return this.getJSONObject().optString(key, defaultValue);
    }

    public Long getLong(String key, Long defaultValue) {
        return this.getJSONObject().optLong(key, defaultValue);
    }

    public Integer getInt(String key, Integer defaultValue) {
        return this.getJSONObject().optInt(key, defaultValue);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return this.getJSONObject().optBoolean(key, defaultValue);
    }

    public Double getDouble(String key, Double defaultValue) {
        return this.getJSONObject().optDouble(key, defaultValue);
    }

    /**
     * Parses the text afresh on each call and does not fill the cached jsonArray.
     */
    public Boolean isArray() {
        try {
            new JSONArray(getContent());
        } catch (JSONException e) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    public List<DataConvert> getArray() {
        List<DataConvert> convert = new ArrayList<DataConvert>();
        try {
            final JSONArray array = new JSONArray(getContent());
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element's text, so an array of strings or numbers reads too.
                    DataConvert c = new DataConvert(array.optString(i));
                    convert.add(c);
                }
            }
        } catch (JSONException e) {
            DataLog.error(e);
            // A parse error returns an empty list that cannot be added to; success returns a new
            // ArrayList.
            convert = Collections.emptyList();
        }
        return convert;
    }

    public List<DataConvert> getArray(String key) {
        List<DataConvert> convert = new ArrayList<DataConvert>();
        // A missing key or a value that is not an array leaves array null, and the method returns
        // an empty list without logging.
        final JSONArray array = this.getJSONObject().optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                DataConvert c = new DataConvert(array.optString(i));
                convert.add(c);
            }
        }
        return convert;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
