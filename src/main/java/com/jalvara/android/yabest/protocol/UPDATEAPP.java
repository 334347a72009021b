/*
 * Holds one app upgrade record, stored in the UPDATEAPP table. Every field is a string except
 * version_code. The record is converted between a parsed JSON object and this model, with the
 * column names used as the JSON keys in both directions, so a record read and written back keeps
 * the same keys.
 */
package com.jalvara.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【功能说明：升级信息】
 */
@Table(name = "UPDATEAPP")
public class UPDATEAPP extends Model {
    @Column(name = "client_up_id")        //客户端升级ID
    public String client_up_id;

    @Column(name = "platform")            //平台
    public String platform;

    @Column(name = "os_type")            //系统类型
    public String os_type;

    @Column(name = "os_version")        //系统版本
    public String os_version;

    @Column(name = "device_version")    //设备版本
    public String device_version;

    @Column(name = "name")                 //包名
    public String name;

    @Column(name = "version_name")        //发版名称
    public String version_name;

    /**
     * This is the only integer field. It is read with optInt, so a missing or non-numeric value
     * becomes 0. A version_code sent as the string "12" still parses to 12, because optInt coerces
     * numeric strings.
     */
    @Column(name = "version_code")        //升级标识号
    public int version_code;

    @Column(name = "file_name")            //包文件名
    public String file_name;

    @Column(name = "file_path")            //包文件路径
    public String file_path;

    /**
     * Kept as a string as received; no unit or numeric conversion is applied here.
     */
    @Column(name = "file_size")            //包文件大小
    public String file_size;

    @Column(name = "note")                //包文件简介
    public String note;

    @Column(name = "upload_time")        //上传时间
    public String upload_time;

    @Column(name = "download_url")        //下载地址
    public String download_url;


    /**
     * 解析后的json对象转UPDATEAPP
     *
     * @param itemObject
     * @return
     * @throws JSONException
     */
    public static UPDATEAPP fromJson(JSONObject itemObject) throws JSONException {
        // Stays null and is returned as null when itemObject is null.
        UPDATEAPP localItem = null;
        if (itemObject != null) {
            localItem = new UPDATEAPP();

            // optString fills each absent key with an empty string. After parsing, no string field
            // is null, and download_url can be empty rather than missing.
            localItem.client_up_id = itemObject.optString("client_up_id");
            localItem.platform = itemObject.optString("platform");
            localItem.os_type = itemObject.optString("os_type");
            localItem.os_version = itemObject.optString("os_version");
            localItem.device_version = itemObject.optString("device_version");
            localItem.name = itemObject.optString("name");
            localItem.version_name = itemObject.optString("version_name");
            localItem.version_code = itemObject.optInt("version_code");
            localItem.file_name = itemObject.optString("file_name");
            localItem.file_path = itemObject.optString("file_path");
            localItem.file_size = itemObject.optString("file_size");
            localItem.note = itemObject.optString("note");
            localItem.upload_time = itemObject.optString("upload_time");
            localItem.download_url = itemObject.optString("download_url");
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

        // Keys are written in field order. A string field set to null after construction is
        // removed by put rather than stored, while version_code is always written, as 0 when
        // unset.
        localItemObject.put("client_up_id", client_up_id);
        localItemObject.put("platform", platform);
        localItemObject.put("os_type", os_type);
        localItemObject.put("os_version", os_version);
        localItemObject.put("device_version", device_version);
        localItemObject.put("name", name);
        localItemObject.put("version_name", version_name);
        localItemObject.put("version_code", version_code);
        localItemObject.put("file_name", file_name);
        localItemObject.put("file_path", file_path);
        localItemObject.put("file_size", file_size);
        localItemObject.put("note", note);
        localItemObject.put("upload_time", upload_time);
        localItemObject.put("download_url", download_url);

        return localItemObject;
    }
}
