/*
 * Sets up the application: it creates the location client shared by the screens and initializes
 * the ImageLoader singleton with default settings before any activity starts.
 */
package com.jalvara.android.yabest;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class EcmobileApp extends Application {

	/** 百度定位客户端, 各页面共用 */
	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
