/*
 * Shows each SPECIFICATION_VALUE in a list as a bare TextView holding its label. createCellView
 * builds that TextView, and bindData casts the cell back to it and sets the text, so no cell
 * holder is kept.
 */
package com.jalvara.android.yabest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.jalvara.android.yabest.protocol.SPECIFICATION_VALUE;

import java.util.ArrayList;

public class SpecificationValueAdapter extends BeeBaseAdapter {

	private Context mContext;

	public SpecificationValueAdapter(Context context, ArrayList dataList) {
		super(context, dataList);
		mContext = context;
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		// No holder is kept, because bindData works on the cell view directly.
		return null;
	}

	@Override
	protected View bindData(int position, View convertView, ViewGroup parent,
			BeeCellHolder holder) {
		// The casts assume each list entry is a SPECIFICATION_VALUE and that convertView is the
		// TextView from createCellView.
		SPECIFICATION_VALUE content = (SPECIFICATION_VALUE) dataList
				.get(position);
		((TextView) convertView).setText(content.label);

		return convertView;
	}

	@Override
	public View createCellView() {

		TextView itemTextView = new TextView(mContext);
		// The width wraps the label text, while the height fills the parent.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.FILL_PARENT);
		itemTextView.setLayoutParams(params);
		return itemTextView;
	}

}
