/*
 * Holds a minimum and a maximum price as integers and converts them to and from a JSON object with
 * keys price_min and price_max.
 */
package com.jalvara.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

public class PRICE_RANGE  extends Model {
    @Column(name = "price_min")
    public int price_min;

    @Column(name = "price_max")
    public int price_max;




    /**
     * optInt turns a missing or unparsable bound into 0. For example, {"price_min": 50} yields min
     * 50 and max 0. Nothing checks that min does not exceed max.
     */
    public static PRICE_RANGE fromJson(JSONObject itemObject) throws JSONException {
        PRICE_RANGE localItem = null;
        if (itemObject != null) {
            localItem = new PRICE_RANGE();
            localItem.price_min = itemObject.optInt("price_min");
            localItem.price_max = itemObject.optInt("price_max");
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
        localItemObject.put("price_min", price_min);
        localItemObject.put("price_max", price_max);
        return localItemObject;
    }
}
