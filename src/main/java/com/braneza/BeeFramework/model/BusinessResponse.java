/*
 * Interface through which a model passes each reply's url, JSON body and AjaxStatus to the
 * listeners registered with BaseModel.
 */
package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收模型请求结果的回调
 */
public interface BusinessResponse {
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
