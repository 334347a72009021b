/*
 * Pairs one store's details with an introduction picture string. Both are parsed from a JSON
 * object and written back, with the nested store delegated to STOREINFO in each direction.
 */
package com.jalvara.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "data")
public class STOREDETAIL extends Model {
    @Column(name = "store")
    public STOREINFO storeinfo;

    @Column(name = "intro_pic")
    public String intro_pic;




    public static STOREDETAIL fromJson(JSONObject itemObject) throws JSONException {
        STOREDETAIL localItem = null;

        if (itemObject != null) {
            localItem = new STOREDETAIL();
            // optJSONObject gives null when store is absent or not an object, and
            // STOREINFO.fromJson passes that null through, so storeinfo can be null.
            localItem.storeinfo = STOREINFO.fromJson(itemObject.optJSONObject("store"));
            localItem.intro_pic = itemObject.optString("intro_pic");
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
        // The guard covers that null case: a null storeinfo omits the store key instead of failing
        // on toJson.
        if (storeinfo != null) {
            localItemObject.put("store", storeinfo.toJson());
        }

        localItemObject.put("intro_pic", intro_pic);
        return localItemObject;
    }
}
