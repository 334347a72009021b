/*
 * Checks with the server whether a newer build exists and acts on the answer. If the update model
 * reports one, its download URL goes to an UpdateManager, which shows the confirm dialog.
 * Otherwise the user either sees a toast or is sent on to EcmobileMainActivity. The constructor
 * builds both the model and the manager, so doCheckUpdate can be called at any time after it; the
 * reply arrives later through OnMessageResponse. fromWelcomeFlag is shared with the manager and
 * decides whether the current screen is replaced by the main activity.
 */
package com.braneza.BeeFramework.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.jalvara.android.yabest.activity.EcmobileMainActivity;
import com.jalvara.android.yabest.model.UpdateModel;
import com.calvoria.phone.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdate implements BusinessResponse {
	private Activity activity;

	private Context mContext;

	private UpdateModel updateModel;

	private String apkurl;
	private int version_code;
	/**
	 * A value of 1 means only a toast is shown when no update exists. Any other value forwards to
	 * the main screen and finishes this activity.
	 */
	private int fromWelcomeFlag = 0;

	public CheckUpdate(Activity activity, int fromWelcomeFlag) {
		this.activity = activity;
		mContext = activity.getBaseContext();
		this.fromWelcomeFlag = fromWelcomeFlag;
		updateModel = new UpdateModel(activity);
		updateManager = new UpdateManager(activity,fromWelcomeFlag);
	}

	/**
	 * The listener is registered before the request is sent so that the model's reply reaches
	 * OnMessageResponse. The installed version code is passed to the model's check.
	 */
	public void doCheckUpdate() {
		updateModel.addResponseListener(this);
		updateModel.doCheckUpdate(getCurrentVersionCode());
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// updateModel.flag says whether an update exists. The URL and version are copied out of
		// the model before the dialog is shown.
		if (updateModel.flag) {
			apkurl = updateModel.update.file_path;
			version_code = updateModel.update.version_code;
			this.checkAppUpdate();
		} else {
			if(fromWelcomeFlag==1)
			{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.update_already), 1000).show();
			}else{
				startActivity();
			}
		}
	}

	UpdateManager updateManager;

	public void checkAppUpdate() {
		if (updateManager != null) {
			updateManager.checkUpdateInfo(apkurl);
		}
	}

	/**
	 * 页面跳转
	 */
	public void startActivity() {
		Intent mIntent = new Intent();
		mIntent.setClass(activity, EcmobileMainActivity.class);
		activity.startActivity(mIntent);
		activity.finish();
	}

	/**
	 * 获取当前客户端版本信息
	 */
	public int getCurrentVersionCode() {
		int versionCode;
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);  
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = 999999;//找不到的时候认为需要更新
		}
		return versionCode;
	}
}
