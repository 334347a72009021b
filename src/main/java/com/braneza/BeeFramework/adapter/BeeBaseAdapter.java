/*
 * Base list adapter over a raw ArrayList. getView asks the subclass for a new cell and its holder
 * only when no recycled view is offered, and it stores the holder in the cell's tag. It then calls
 * the subclass's bindData on every call.
 */
package com.braneza.BeeFramework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器的基类: 子类创建单元格及其 holder, 并把数据绑定到单元格上
 */
public abstract class BeeBaseAdapter extends BaseAdapter {

	/**
	 * The adapter holds the caller's list itself, so getCount and getItem reflect changes to it.
	 */
	protected ArrayList dataList;

	public BeeBaseAdapter(Context context, ArrayList dataList) {
		this.dataList = dataList;
	}

	public class BeeCellHolder {
	}

	protected abstract BeeCellHolder createCellHolder(View cell);

	protected abstract View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder holder);

	public abstract View createCellView();

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createCellView();
			convertView.setTag(createCellHolder(convertView));
		}
		// A recycled cell must still carry the holder set when it was created, because the tag is
		// cast back to BeeCellHolder here.
		return bindData(position, convertView, parent, (BeeCellHolder) convertView.getTag());
	}
}
