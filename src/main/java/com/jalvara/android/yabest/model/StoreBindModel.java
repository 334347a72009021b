/*
 * Store requests. Each public method fills a parameter map and calls post, which signs the map,
 * sends it to a relative endpoint, parses the reply into the public fields and then notifies the
 * listeners. Which fields are filled depends on the endpoint that the reply's url ends with, so a
 * listener should read only the fields that match the url it receives. Every reply overwrites
 * responseStatus.
 */
package com.jalvara.android.yabest.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.Utils.Utils;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.jalvara.android.yabest.protocol.ADSGET;
import com.jalvara.android.yabest.protocol.STATUS;
import com.jalvara.android.yabest.protocol.STOREDETAIL;
import com.jalvara.android.yabest.protocol.STOREINFO;
import com.jalvara.android.yabest.protocol.STORELIST;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店: 附近门店列表, 门店详情, 绑定门店, 以及门店页的广告图
 */
public class StoreBindModel extends BaseModel {

	public STOREDETAIL storeDetail;
	public STOREINFO storeInfo;
	public STATUS responseStatus;
	public ADSGET adsGetInfo;
	public STORELIST storeData;
	/** 附近门店, 列表适配器和列表点击都按这个列表取门店 */
	public ArrayList<STOREINFO> storeList = new ArrayList<STOREINFO>();

	public StoreBindModel(Context context) {
		super(context);
	}

	public void getStoreInfo(String store_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", store_id);
		post(ProtocolConst.STOREINFO, params);
	}

	/** 为登录用户 (userInfo 中的 uid) 绑定门店 */
	public void bindStoreId(String store_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", store_id);
		// If no uid is stored, it is sent as an empty string.
		params.put("uid", mContext.getSharedPreferences("userInfo", 0).getString("uid", ""));
		post(ProtocolConst.STOREBIND, params);
	}

	public void adsGet(String cataId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cataId", cataId);
		post(ProtocolConst.ADSGETBUYCODE, params);
	}

	public void getStoreListNear(double longitude, double latitude, String uid) {
		Map<String, String> params = new HashMap<String, String>();
		// Coordinates are sent as Java's decimal text, for example 116.4 as "116.4".
		params.put("longitude", longitude + "");
		params.put("latitude", latitude + "");
		params.put("uid", uid);
		post(ProtocolConst.STORELISTNEAR, params);
	}

	/**
	 * Listeners hear of every reply that succeeded and of every bind reply, whose outcome they read
	 * from responseStatus. A failed reply of the other requests is left to the base handling.
	 */
	private void post(String url, Map<String, String> params) {
		// 签名必须最后生成
		params.put("token", Utils.createToken(params));

		// The endsWith checks below match the endpoint whether or not the url carries the
		// base-address prefix.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base toasts run first. A null body then ends the callback here, and
				// listeners are not told.
				StoreBindModel.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
					JSONObject data = jo.optJSONObject("data");
					// On success, each endpoint fills its own fields. A successful STOREBIND fills
					// none but still reaches the listeners.
					if (responseStatus.succeed == 1) {
						if (url.endsWith(ProtocolConst.STOREINFO)) {
							storeDetail = STOREDETAIL.fromJson(data);
							storeInfo = storeDetail.storeinfo;
						} else if (url.endsWith(ProtocolConst.ADSGETBUYCODE)) {
							adsGetInfo = ADSGET.fromJson(data);
						} else if (url.endsWith(ProtocolConst.STORELISTNEAR)) {
							storeData = STORELIST.fromJson(data);
							// storeList is replaced by the list parsed from this reply; the old
							// list is not refilled.
							storeList = storeData.stores_attr;
						}
					} else if (!url.endsWith(ProtocolConst.STOREBIND)) {
						return;
					}
					StoreBindModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The request goes through aq so that the relative endpoint gets the base address, and the
		// token added above travels with the other fields.
		cb.url(url).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
