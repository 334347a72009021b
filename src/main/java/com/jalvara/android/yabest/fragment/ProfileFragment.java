/*
 * Profile page with two entries: one opens UnbindActivity with the logged-in uid, and the other
 * runs an update check when tapped.
 */
package com.jalvara.android.yabest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.BeeFramework.Utils.CheckUpdate;
import com.jalvara.android.yabest.activity.UnbindActivity;
import com.calvoria.phone.android.R;

/**
 * 个人中心: 线下服务 (门店绑定) 与检查更新的入口
 */
public class ProfileFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.profile, container, false);
		view.findViewById(R.id.profile_offline_service).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UnbindActivity.class);
				// The uid is read from the "userInfo" preferences at click time, so one stored
				// after the page opened is still sent. If none is stored, "" is sent.
				intent.putExtra("uid", getActivity().getSharedPreferences("userInfo", 0).getString("uid", ""));
				startActivity(intent);
			}
		});
		view.findViewById(R.id.profile_check_update).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new CheckUpdate(getActivity(), 1).doCheckUpdate();
			}
		});
		return view;
	}
}
