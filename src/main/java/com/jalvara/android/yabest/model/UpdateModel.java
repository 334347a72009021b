/*
 * Asks the server whether the app has an update. doCheckUpdate builds a token-signed parameter map
 * and sends it to "client_update" through aq from BaseModel. On a succeed of 1 the response
 * callback parses "data" into update and sets flag to true; on any other status it sets flag to
 * false. In both cases it then tells listeners through OnMessageResponse, so readers of flag and
 * update should wait for that call.
 */
package com.jalvara.android.yabest.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.Utils.Utils;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.CustomeProgressDialog;
import com.jalvara.android.yabest.protocol.STATUS;
import com.jalvara.android.yabest.protocol.UPDATEAPP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateModel extends BaseModel {

	CustomeProgressDialog pd;

	/**
	 * Starts true, so it reads true before any response has arrived.
	 */
	public boolean flag=true;
	
	/**
	 * Holds the last successful result; a failed response leaves the previous value in place.
	 */
	public UPDATEAPP update;

	public ArrayList<UPDATEAPP> updateArrayList = new ArrayList<UPDATEAPP>();

	public UpdateModel(Context context) {
		super(context);
		mContext = context;
	}
	public void doCheckUpdate(int version_code) {

		String url = "client_update";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// The base callback runs before the null check, so it also sees empty or failed
				// responses.
				UpdateModel.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					System.out.println("jo"+jo.toString());
					STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
					if(responseStatus.succeed==1){
						JSONObject dataJSONObject = jo.optJSONObject("data");
						update = UPDATEAPP.fromJson(dataJSONObject);
						flag=true;
						
						System.out.println("data="+dataJSONObject.toString());
					}else{
						flag=false;
					}

					// Not reached when parsing throws JSONException, so listeners get no message
					// in that case.
					UpdateModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		};

		Map<String, String> params = new HashMap<String, String>();

		params.put("platform", "android_phone");
		params.put("os_type", "android");
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("version_code", version_code + "");
		// May be null when the package cannot be found.
		params.put("version_name", getCurrentVersionName());
		params.put("device_version", "vbox_mesion_65464");
		// The token is computed from the parameters already in the map, so it must be added last;
		// any parameter put after it would not be covered.
		params.put("token", Utils.createToken(params));

		cb.url(url).type(JSONObject.class).params(params);
		aq.ajax(cb);

	}
	
	private String getCurrentVersionName() {
		String versionName = null;
		try {
			versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// version name stays null if the package cannot be found
			e.printStackTrace();
		}
		return versionName;
	}
}
