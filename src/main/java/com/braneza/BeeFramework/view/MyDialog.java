/*
 * Dialog with a title, a message from the custom_dialog layout and two buttons whose text is set
 * here. Click listeners are left to the caller, who reaches the buttons through the public fields.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.calvoria.phone.android.R;

/**
 * 带标题、内容和两个按钮的对话框, 按钮的点击由调用者设置
 */
public class MyDialog extends Dialog {

	public Button positive;
	public Button negative;

	public MyDialog(Context context, String title, String message, String positiveText,
			String negativeText, boolean cancelable) {
		super(context);
		setTitle(title);
		// The layout must be set before the findViewById calls below, or they would find no views.
		setContentView(R.layout.custom_dialog);
		setCancelable(cancelable);
		((TextView) findViewById(R.id.coustom_dialog_message)).setText(message);
		positive = (Button) findViewById(R.id.positiveButton);
		negative = (Button) findViewById(R.id.negativeButton);
		positive.setText(positiveText);
		negative.setText(negativeText);
	}

	public MyDialog(Context context, String title, String message) {
		// Uses the ok and cancel strings for the buttons and makes the dialog cancelable.
		this(context, title, message, context.getString(R.string.ok), context.getString(R.string.cancel), true);
	}
}
