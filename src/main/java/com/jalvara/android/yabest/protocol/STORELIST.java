/*
 * Holds a list of stores, one separate store, an integer store_binded flag and an intro picture
 * string, and maps them to and from JSON. The stores array is parsed element by element through
 * STOREINFO.fromJson into stores_attr. toJson rebuilds that array in the same order.
 */
package com.jalvara.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "stores")
public class STORELIST extends Model {
    /**
     * Has no column annotation, unlike the other fields. It is initialised empty so fromJson can
     * append and toJson can iterate without a null check.
     */
    public ArrayList<STOREINFO> stores_attr = new ArrayList<>();

    @Column(name = "intro_pic")
    public String intro_pic;

    @Column(name = "store_binded")
    public int store_binded;

    @Column(name = "store")
    public STOREINFO store;



    public static STORELIST fromJson(JSONObject itemObject) throws JSONException {
        STORELIST localItem = null;
        STOREINFO subItem;
        if (itemObject != null) {
            localItem = new STORELIST();

            JSONObject subItemObject;
            JSONArray subItemArray;

            subItemArray = itemObject.optJSONArray("stores");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, so one
                    // bad entry aborts the whole parse instead of being skipped.
                    subItemObject = subItemArray.getJSONObject(i);
                    subItem = STOREINFO.fromJson(subItemObject);
                    localItem.stores_attr.add(subItem);
                }
            }
            localItem.intro_pic = itemObject.optString("intro_pic");
            // Read with optInt, so a missing flag reads as 0.
            localItem.store_binded = itemObject.optInt("store_binded");
            localItem.store = STOREINFO.fromJson(itemObject.optJSONObject("store"));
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
        JSONArray subItemArray = new JSONArray();
        for (int i = 0; i < stores_attr.size(); i++) {
            subItemArray.put(stores_attr.get(i).toJson());
        }
        // stores is always written. Input without stores therefore comes back with "stores": [].
        localItemObject.put("stores", subItemArray);
        localItemObject.put("intro_pic", intro_pic);
        localItemObject.put("store_binded", store_binded);
        if (store != null) {
            localItemObject.put("store", store.toJson());
        }
        return localItemObject;
    }
}
