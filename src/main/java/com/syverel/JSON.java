/*
 * Thin wrapper around org.json that holds either a JSONObject or a JSONArray, chosen by create,
 * createArray, parse or the getters that build it. Reads return a fallback ("", 0 or a given
 * default) instead of throwing, and writes swallow exceptions, so chained put calls always return
 * this. parse on text that is not a JSON object yields a wrapper with neither field set, which
 * then answers every read with its fallback.
 */
package com.syverel;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSON {
    /**
     * At most one of obj and arr is set; toString, length and the getters choose by which one is
     * non-null.
     */
    private JSONObject obj = null;
    private JSONArray arr = null;

    public static JSON create() {
        JSON json = new JSON();
        json.obj = new JSONObject();
        return json;
    }

    public static JSON createArray() {
        JSON json = new JSON();
        json.arr = new JSONArray();
        return json;
    }

    /**
     * A missing key, a non-array value or a non-object wrapper all give a wrapper whose arr is
     * null, so length reports 0 and loops over it run zero times.
     */
    public JSON getArray(String key) {
        JSON json = new JSON();
        try {
            json.arr = this.obj.getJSONArray(key);
        } catch (Exception e) {
        }
        return json;
    }

    public int length() {
        if (null != arr) {
            return arr.length();
        }
        return 0;
    }

    /**
     * Only valid on array wrappers, since arr is used without a null check; it appends the object
     * side of the given wrapper.
     */
    public JSON put(JSON json) {
        arr.put(json.obj);
        return this;
    }

    /**
     * Invalid text leaves both fields null, so getString then returns "" for every key.
     */
    public static JSON parse(String info) {
        JSON json = new JSON();
        try {
            json.obj = new JSONObject(info);
        } catch (Exception e) {
        }
        return json;
    }

    @Override
    public String toString() {
        if (null != obj) {
            return obj.toString();
        } else if (null != arr) {
            return arr.toString();
        }
        // A wrapper with neither field set renders as "".
        return "";
    }

    public JSON put(String key, String value) {
        try {
            obj.put(key, value);
        } catch (Exception e) {
        }
        return this;
    }

    public JSON put(String key, int value) {
        try {
            obj.put(key, value);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Nests the other wrapper's object or array; a wrapper with neither set adds no key at all.
     */
    public JSON put(String key, JSON json) {
        try {
            if (null != json.obj) {
                obj.put(key, json.obj);
            } else if (null != json.arr) {
                obj.put(key, json.arr);
            }
        } catch (Exception e) {
        }
        return this;
    }

    public JSON put(String key, Boolean value) {
        try {
            obj.put(key, value);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Returns null only when this is not an object wrapper; a missing key gives a non-null wrapper
     * with nothing set.
     */
    public JSON getObject(String key) {
        if (null == obj) return null;
        JSON json = new JSON();
        try {
            json.obj = obj.getJSONObject(key);
        } catch (Exception e) {
        }
        return json;
    }

    public String getString(String key) {
        if (null == obj) return "";
        try {
            return obj.getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public String getString(String key, String defVal) {
        if (null == obj) return defVal;
        try {
            return obj.getString(key);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * Index lookup on an array wrapper; an out-of-range index or a non-array wrapper gives "".
     */
    public String getString(int index) {
        if (null == arr) return "";
        try {
            return arr.getString(index);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A missing or non-numeric key returns 0, which cannot be told apart from a stored 0.
     */
    public int getInt(String key) {
        if (null == obj) return 0;
        try {
            return obj.getInt(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getInt(String key, int defVal) {
        if (null == obj) return defVal;
        try {
            return obj.getInt(key);
        } catch (Exception e) {
            return defVal;
        }
    }
}
