/*
 * ProgressDialog subclass that adds only a constructor taking a Context.
 */
package com.braneza.BeeFramework.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 转圈等待的进度框
 */
public class CustomeProgressDialog extends ProgressDialog {

	public CustomeProgressDialog(Context context) {
		super(context);
	}
}
