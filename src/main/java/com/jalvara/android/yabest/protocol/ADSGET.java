/*
 * Holds one advertisement record as thirteen string fields, each mapped by annotation to a
 * same-named column of the ADSGET table. fromJson fills a fresh instance from a parsed JSON
 * object, and toJson builds a new object with the same keys. A record therefore survives a round
 * trip through JSON, except that keys absent on input come back as empty strings.
 */
package com.jalvara.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ADSGET")
public class ADSGET extends Model {
    @Column(name = "ad_id")
    public String ad_id;

    @Column(name = "position_id")
    public String position_id;

    @Column(name = "media_type")
    public String media_type;

    @Column(name = "ad_link")
    public String ad_link;

    @Column(name = "ad_code")
    public String ad_code;

    @Column(name = "end_time")
    public String end_time;

    @Column(name = "ad_name")
    public String ad_name;

    @Column(name = "link_man")
    public String link_man;

    /**
     * Width and height stay strings exactly as received; no numeric parsing or validation happens
     * here.
     */
    @Column(name = "ad_width")
    public String ad_width;

    @Column(name = "ad_height")
    public String ad_height;

    @Column(name = "position_style")
    public String position_style;

    @Column(name = "position_name")
    public String position_name;

    @Column(name = "rnd")
    public String rnd;

    /**
     * Returns null for a null argument, otherwise a new instance. optString yields an empty string
     * for a missing key, so no field is left null and no JSONException is actually raised in this
     * body.
     */
    public static ADSGET fromJson(JSONObject itemObject) throws JSONException {
        ADSGET localItem = null;
        if (itemObject != null) {
            localItem = new ADSGET();
            localItem.ad_id = itemObject.optString("ad_id");
            localItem.position_id = itemObject.optString("position_id");
            localItem.media_type = itemObject.optString("media_type");
            localItem.ad_link = itemObject.optString("ad_link");
            localItem.ad_code = itemObject.optString("ad_code");
            localItem.end_time = itemObject.optString("end_time");
            localItem.ad_name = itemObject.optString("ad_name");
            localItem.link_man = itemObject.optString("link_man");
            localItem.ad_width = itemObject.optString("ad_width");
            localItem.ad_height = itemObject.optString("ad_height");
            localItem.position_style = itemObject.optString("position_style");
            localItem.position_name = itemObject.optString("position_name");
            localItem.rnd = itemObject.optString("rnd");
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
        // org.json's put removes the key when given null, so a field still null on a hand-built
        // instance is left out of the output rather than written as JSON null.
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("ad_id", ad_id);
        localItemObject.put("position_id", position_id);
        localItemObject.put("media_type", media_type);
        localItemObject.put("ad_link", ad_link);
        localItemObject.put("ad_code", ad_code);
        localItemObject.put("end_time", end_time);
        localItemObject.put("ad_name", ad_name);
        localItemObject.put("link_man", link_man);
        localItemObject.put("ad_width", ad_width);
        localItemObject.put("ad_height", ad_height);
        localItemObject.put("position_style", position_style);
        localItemObject.put("position_name", position_name);
        localItemObject.put("rnd", rnd);
        return localItemObject;
    }
}
