/*
 * Base for request models. aq sends each request to an endpoint relative to the API base address,
 * callback shows a toast for network or server errors, and OnMessageResponse forwards a reply to
 * the registered listeners in the order they were added. StoreBindModel runs callback first and
 * then decides whether to notify the listeners.
 */
package com.braneza.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.Utils.CommonTextUtils;
import com.braneza.BeeFramework.view.ToastView;
import com.calvoria.phone.android.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有模型的基类: 发请求, 做基本的回复处理, 并把结果转交给监听者
 */
public class BaseModel implements BusinessResponse {

	protected Context mContext;

	/** Requests take an endpoint relative to the API's base address (R.string.api_url). */
	protected AQuery aq;

	private ArrayList<BusinessResponse> businessResponseList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
		aq = new AQuery(context) {
			@Override
			public <K> AQuery ajax(AjaxCallback<K> callback) {
				// The base address is put in front of the callback's url, so "store/info" becomes
				// api_url + "store/info". The url handed to aq must therefore be relative.
				callback.url(getContext().getString(R.string.api_url) + callback.getUrl());
				return super.ajax(callback);
			}
		};
	}

	public void addResponseListener(BusinessResponse listener) {
		// Adding a listener that is already registered is ignored, so each listener hears a reply
		// once.
		if (!businessResponseList.contains(listener)) {
			businessResponseList.add(listener);
		}
	}

	/**
	 * 基本的回复处理: 没有拿到数据时提示网络错误, 请求失败时提示服务器给出的错误说明
	 */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		if (jo == null) {
			new ToastView(mContext, mContext.getString(R.string.network_error)).show();
			return;
		}
		JSONObject statusObject = jo.optJSONObject("status");
		// A missing succeed reads as 0 and counts as a failure. A failure without an error_desc,
		// or a reply without a status object, shows no toast.
		if (statusObject != null && statusObject.optInt("succeed") != 1
				&& !CommonTextUtils.isEmpty(statusObject.optString("error_desc"))) {
			new ToastView(mContext, statusObject.optString("error_desc")).show();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A JSONException from one listener ends the loop, so the listeners after it miss that
		// reply.
		for (BusinessResponse listener : businessResponseList) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
