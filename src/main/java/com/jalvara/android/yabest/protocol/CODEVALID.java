/*
 * Wraps a single code string that is read from and written back to JSON under the key code.
 */
package com.jalvara.android.yabest.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no table or column annotations, unlike the other models in this package.
 */
public class CODEVALID extends Model {
    public String code;


    /**
     * Null input gives null; a missing code key gives an empty string.
     */
    public static CODEVALID fromJson(JSONObject itemObject) throws JSONException {
        CODEVALID localItem = null;
        if (itemObject != null) {
            localItem = new CODEVALID();
            localItem.code = itemObject.optString("code");
        }
        return localItem;
    }

    /**
     * 返回json对象
     *
     * @return
     * @throws JSONException
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("code", code);
        return localItemObject;
    }
}
