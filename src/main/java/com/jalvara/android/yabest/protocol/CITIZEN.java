/*
 * Holds one citizen-card entry linked to a user id, stored in the CITIZEN table, and converts it
 * to and from a JSON object.
 */
package com.jalvara.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CITIZEN")
public class CITIZEN extends Model {
    @Column(name = "citizen_id")
    public String citizen_id;

    @Column(name = "citizen_name")
    public String citizen_name;

    @Column(name = "citizen_code")
    public String citizen_code;

    @Column(name = "user_id")
    public String user_id;

    /**
     * Read with optInt, so a missing or non-numeric is_default becomes 0.
     */
    @Column(name = "is_default")
    public int is_default;




    /**
     * Returns null for null input; each absent string key becomes an empty string.
     */
    public static CITIZEN fromJson(JSONObject itemObject) throws JSONException {
        CITIZEN localItem = null;
        if (itemObject != null) {
            localItem = new CITIZEN();
            localItem.citizen_id = itemObject.optString("citizen_id");
            // The JSON keys citizen_card_name and citizen_card_code differ from the field and
            // column names. toJson writes the same card keys back, so renaming either side alone
            // breaks the round trip.
            localItem.citizen_name = itemObject.optString("citizen_card_name");
            localItem.citizen_code = itemObject.optString("citizen_card_code");
            localItem.user_id = itemObject.optString("user_id");
            localItem.is_default = itemObject.optInt("is_default");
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
        localItemObject.put("citizen_id", citizen_id);
        localItemObject.put("citizen_card_name", citizen_name);
        localItemObject.put("citizen_card_code", citizen_code);
        localItemObject.put("user_id", user_id);
        localItemObject.put("is_default", is_default);
        return localItemObject;
    }
}
