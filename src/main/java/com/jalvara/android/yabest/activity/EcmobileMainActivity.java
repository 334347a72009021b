/*
 * Main screen that only inflates the main layout. Tab switching is done by the tabs fragment that
 * the layout declares, not by this class.
 */
package com.jalvara.android.yabest.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calvoria.phone.android.R;

/**
 * 主界面: 底部的 TabsFragment 切换 fragment_container 中的页面
 */
public class EcmobileMainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}
}
