/*
 * Converts one specification value between its JSON object and a record with a label column, in
 * both directions.
 */
package com.jalvara.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One value of a goods specification, shown by its label.
 */
@Table(name = "SPECIFICATION_VALUE")
public class SPECIFICATION_VALUE extends Model {
    @Column(name = "label")
    public String label;

    public static SPECIFICATION_VALUE fromJson(JSONObject itemObject) throws JSONException {
        // A null object gives null, not an empty item.
        SPECIFICATION_VALUE localItem = null;
        if (itemObject != null) {
            localItem = new SPECIFICATION_VALUE();
            // optString gives "" when the label is missing.
            localItem.label = itemObject.optString("label");
        }
        return localItem;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // A null label leaves the key out, because JSONObject.put removes a name given null.
        localItemObject.put("label", label);
        return localItemObject;
    }
}
