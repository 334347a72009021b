/*
 * Parses and rebuilds the status object that replies carry, held as a record with succeed,
 * error_code and error_desc columns. StoreBindModel reads succeed to decide how a reply is
 * handled.
 */
package com.jalvara.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "status" of every reply: succeed is 1 when the request worked, else error_code and
 * error_desc tell why.
 */
@Table(name = "STATUS")
public class STATUS extends Model {
    @Column(name = "succeed")
    public int succeed;

    @Column(name = "error_code")
    public int error_code;

    @Column(name = "error_desc")
    public String error_desc;

    public static STATUS fromJson(JSONObject itemObject) throws JSONException {
        // A missing status object gives null, not an item.
        STATUS localItem = null;
        if (itemObject != null) {
            localItem = new STATUS();
            // Missing numbers read as 0, so a reply without succeed counts as failed. A missing
            // error_desc reads as "".
            localItem.succeed = itemObject.optInt("succeed");
            localItem.error_code = itemObject.optInt("error_code");
            localItem.error_desc = itemObject.optString("error_desc");
        }
        return localItem;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("succeed", succeed);
        localItemObject.put("error_code", error_code);
        // A null error_desc is left out of the output, because JSONObject.put removes a name given
        // null.
        localItemObject.put("error_desc", error_desc);
        return localItemObject;
    }
}
