/*
 * Base class for the JSON parsers. It keeps the Context given at construction and offers static
 * readers that return a fixed default when a key is absent. A key that is present is read with the
 * matching JSONObject getter, so a failure there propagates to the caller.
 */
package com.bravivia.lzdrugxxapp.utils.json;

import android.content.Context;

import org.json.JSONObject;

public abstract class JsonPacket {

    private final Context mContext;

    public JsonPacket(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * An absent key gives an empty string.
     */
    public static String getString(String key, JSONObject jsonobject) throws Exception {
        String str = "";
        if (jsonobject.has(key)) {
            if (key == null) {
                str = "";
            } else
                str = jsonobject.getString(key);

        }
        return str;
    }

    /**
     * Defaults to true when the key is absent, so an absent key and a stored true read the same.
     */
    public static boolean getBoolean(String key, JSONObject jsonobject) throws Exception {
        boolean flag = true;
        if (jsonobject.has(key)) {
            if (key == null) {
                flag = true;
            } else
                flag = jsonobject.getBoolean(key);
        }
        return flag;
    }

    /**
     * An absent key yields -1.
     */
    public static int getInt(String key, JSONObject jsonObject) throws Exception {
        int i = -1;
        if (jsonObject.has(key)) {
            i = jsonObject.getInt(key);
        }
        return i;
    }

    /**
     * An absent key yields 0.
     */
    public static double getDouble(String key, JSONObject jsonObject) throws Exception {
        double b = 0;
        if (jsonObject.has(key)) {
            b = jsonObject.getDouble(key);
        }
        return b;
    }
}
