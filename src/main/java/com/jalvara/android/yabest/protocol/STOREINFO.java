/*
 * Holds a store's id, name, address and phone as strings in the store table and converts them to
 * and from JSON using the same key names. STOREDETAIL and STORELIST nest it under their store keys
 * and call these two methods for it.
 */
package com.jalvara.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "store")
public class STOREINFO extends Model {
    @Column(name = "store_id")
    public String store_id;

    @Column(name = "storename")
    public String storename;

    @Column(name = "address")
    public String address;

    @Column(name = "phone")
    public String phone;




    /**
     * Null input returns null, which lets callers pass an optJSONObject result straight in. Each
     * absent key becomes an empty string.
     */
    public static STOREINFO fromJson(JSONObject itemObject) throws JSONException {
        STOREINFO localItem = null;


        if (itemObject != null) {
            localItem = new STOREINFO();
            localItem.store_id = itemObject.optString("store_id");
            localItem.storename = itemObject.optString("storename");
            localItem.address = itemObject.optString("address");
            localItem.phone = itemObject.optString("phone");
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
        // A field left null on a hand-built instance is dropped from the output, since put removes
        // a key given null.
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("store_id", store_id);
        localItemObject.put("storename", storename);
        localItemObject.put("address", address);
        localItemObject.put("phone", phone);
        return localItemObject;
    }
}
