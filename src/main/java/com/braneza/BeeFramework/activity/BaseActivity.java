package com.braneza.BeeFramework.activity;

import android.app.Activity;

/**
 * 应用中页面的基类
 */
public class BaseActivity extends Activity {
}
