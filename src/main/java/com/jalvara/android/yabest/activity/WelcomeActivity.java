/*
 * Launch screen that starts an update check when it is created, passing 0 where the profile page
 * passes 1.
 */
package com.jalvara.android.yabest.activity;

import android.app.Activity;
import android.os.Bundle;

import com.braneza.BeeFramework.Utils.CheckUpdate;

/**
 * 启动页: 检查更新后进入主界面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CheckUpdate(this, 0).doCheckUpdate();
	}
}
