/*
 * Fills a list of stores, one inflated row per STOREINFO, with a numbered name, the address and
 * the phone. getView inflates a row only when none is recycled, and it stores the looked-up text
 * views in a holder set as the row's tag. Reused rows take their views from that tag.
 */
package com.jalvara.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvara.android.yabest.protocol.STOREINFO;
import com.calvoria.phone.android.R;

import java.util.ArrayList;

public class StoreListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Overwritten on every getView call, so it holds only the last row bound.
	 */
	private STOREINFO storeInfo;
	public ArrayList<STOREINFO> storeList;

	public StoreListAdapter(ArrayList<STOREINFO> storeList, Context context) {
		super();
		this.storeList = storeList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return storeList.size();
	}

	@Override
	public Object getItem(int position) {
		return storeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow order rather than the store.
		return position;
	}

	class MyViewHolder {
		TextView showShopName;
		TextView showShopAddress;
		TextView showShopNumber;
		TextView showShopDetail;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyViewHolder();
			// With a null parent, the row is not attached here and its root layout parameters come
			// from no parent.
			convertView = inflater.inflate(R.layout.shop_descrption_item, null,
					false);
			viewHolder.showShopName = (TextView) convertView
					.findViewById(R.id.shop_name_TextView);
			viewHolder.showShopAddress = (TextView) convertView
					.findViewById(R.id.shop_address_TextView);
			viewHolder.showShopNumber = (TextView) convertView
					.findViewById(R.id.shop_phone_TextView);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder tagged when it was inflated.
			viewHolder = (MyViewHolder) convertView.getTag();
		}

		storeInfo = storeList.get(position);
		// Numbering is one-based, so position 0 shows as 1.
		viewHolder.showShopName.setText((position + 1) + ".门店名称:"
				+ storeInfo.storename);
		viewHolder.showShopAddress.setText("门店地址:" + storeInfo.address);
		viewHolder.showShopNumber.setText("门店电话:" + storeInfo.phone);
		return convertView;
	}
}
