/*
 * Runs the bottom tab bar. It swaps one of four pages into R.id.fragment_container and marks the
 * chosen tab with its active icon and a visible background. OnTabSelected does every switch, and
 * the fragment tag names the tab so a page already on show can be found and left alone. The first
 * page comes from one-shot ShareConst flags and the "tocart" preference flags, which are cleared
 * once used. onActivityResult can also switch to the profile page. The badge views are static so
 * setShoppingcartNum can refresh the cart count without an instance, but only after onCreateView
 * has run init.
 */
package com.jalvara.android.yabest.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvara.android.yabest.ShareConst;
import com.jalvara.android.yabest.model.ShoppingCartModel;
import com.calvoria.phone.android.R;

public class TabsFragment extends Fragment {
	
	
	/**
	 * Static so the static setShoppingcartNum can reach them; they are set in init, so the badge
	 * can be updated only after a view has been created.
	 */
	private static LinearLayout shopping_cart_num_bg;
	private static TextView shopping_cart_num;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	/**
	 * Home, search and profile pages are built once and reused on later switches; the cart page is
	 * built anew on each switch.
	 */
	HomeFragment homeFragment;
	SearchFragment searchFragment;
	ShoppingCartFragment shoppingCartFragment;
	ProfileFragment profileFragment;
	/**
	 * Each tab has an icon and a background image; only the chosen tab shows its active icon and a
	 * visible background.
	 */
	ImageView tab_one, tab_onebg;
	ImageView tab_two, tab_twobg;
	ImageView tab_three,tab_threebg;
	ImageView tab_four,tab_fourbg;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View mainView = inflater.inflate(R.layout.toolbar, container, false);
		init(mainView);
		// Mode 0 is Context.MODE_PRIVATE.
		shared = getActivity().getSharedPreferences("userInfo", 0);
		editor = shared.edit();

		return mainView;
	}
	
	@Override
	@TargetApi(11)
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance, with its cached page fields, across configuration changes.
		this.setRetainInstance(true);
	}

	/**
	 * All views must be found before the start tab is chosen below, because OnTabSelected sets
	 * their icons and visibility.
	 */
	void init(View mainView) {
		shopping_cart_num = (TextView) mainView.findViewById(R.id.shopping_cart_num);
		shopping_cart_num_bg = (LinearLayout) mainView.findViewById(R.id.shopping_cart_num_bg);
		tab_one = (ImageView) mainView.findViewById(R.id.toolbar_tabone);
		tab_onebg = (ImageView) mainView.findViewById(R.id.toolbar_tabonebg);
		tab_one.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnTabSelected("tab_one");
			}
		});
		tab_two = (ImageView) mainView.findViewById(R.id.toolbar_tabtwo);
		tab_twobg = (ImageView) mainView.findViewById(R.id.toolbar_tabtwobg);
		tab_two.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnTabSelected("tab_two");
			}
		});
		tab_three = (ImageView) mainView.findViewById(R.id.toolbar_tabthree);
		tab_threebg = (ImageView) mainView.findViewById(R.id.toolbar_tabthreebg);
		tab_three.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnTabSelected("tab_three");
			}
		});
		tab_four = (ImageView) mainView.findViewById(R.id.toolbar_tabfour);
		tab_fourbg = (ImageView) mainView.findViewById(R.id.toolbar_tabfourbg);
		tab_four.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnTabSelected("tab_four");
			}
		});

		// Here cart wins over profile and profile over search; for example, with tocart and
		// tosearch both true, the cart opens and only tocart is cleared. Each flag is cleared
		// after use so the next creation does not repeat the jump.
		if (ShareConst.tocart) {
			OnTabSelected("tab_three");
			ShareConst.tocart = false;
		} else if (ShareConst.toprofile) {
			OnTabSelected("tab_four");
			ShareConst.toprofile = false;
		}else if(ShareConst.tosearch){
			OnTabSelected("tab_two");
			ShareConst.tosearch = false;
		} else {
			OnTabSelected("tab_one");
		}

	}

	/**
	 * A name that matches none of the four tabs changes nothing. Every branch commits its
	 * transaction before updating the icons.
	 */
	void OnTabSelected(String tabName) {
		// The support library's replace drops the tag and container of a page that is already
		// added, so the page on show (with its icons already set) is left as it is.
		Fragment shown = getFragmentManager().findFragmentByTag(tabName);
		if (shown != null && shown.isAdded()) {
			return;
		}

		if (tabName == "tab_one") {
			System.out.println("运行=======one=============");
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			
			FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();

			// The tag equals the tab name so the check at the top of this method can find this
			// page again.
			localFragmentTransaction.replace(R.id.fragment_container, homeFragment,"tab_one");
			localFragmentTransaction.commit();
			tab_one.setImageResource(R.drawable.footer_home_active_icon);
			tab_two.setImageResource(R.drawable.footer_search_icon);
			tab_three.setImageResource(R.drawable.footer_shopping_cart_icon);
			tab_four.setImageResource(R.drawable.footer_user_icon);
			
			tab_onebg.setVisibility(ImageView.VISIBLE);
			tab_twobg.setVisibility(ImageView.INVISIBLE);
			tab_threebg.setVisibility(ImageView.INVISIBLE);
			tab_fourbg.setVisibility(ImageView.INVISIBLE);
			

		} else if (tabName == "tab_two") {

			if (searchFragment == null) {
				searchFragment = new SearchFragment();
			}

			FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();

			localFragmentTransaction.replace(R.id.fragment_container, searchFragment,"tab_two");
			localFragmentTransaction.commit();

			tab_one.setImageResource(R.drawable.footer_home_icon);
			tab_two.setImageResource(R.drawable.footer_search_active_icon);
			tab_three.setImageResource(R.drawable.footer_shopping_cart_icon);
			tab_four.setImageResource(R.drawable.footer_user_icon);
			
			tab_onebg.setVisibility(ImageView.INVISIBLE);
			tab_twobg.setVisibility(ImageView.VISIBLE);
			tab_threebg.setVisibility(ImageView.INVISIBLE);
			tab_fourbg.setVisibility(ImageView.INVISIBLE);

		} else if (tabName == "tab_three") {

			// A new cart page on each switch means its content is built fresh each time, unless
			// the cart is already on show and the early return skips this branch.
			shoppingCartFragment = new ShoppingCartFragment();

			FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();

			localFragmentTransaction.replace(R.id.fragment_container, shoppingCartFragment,"tab_three");
			localFragmentTransaction.commit();
			
			tab_one.setImageResource(R.drawable.footer_home_icon);
			tab_two.setImageResource(R.drawable.footer_search_icon);
			tab_three.setImageResource(R.drawable.footer_shoppingcart_active_icon);
			tab_four.setImageResource(R.drawable.footer_user_icon);

			tab_onebg.setVisibility(ImageView.INVISIBLE);
			tab_twobg.setVisibility(ImageView.INVISIBLE);
			tab_threebg.setVisibility(ImageView.VISIBLE);
			tab_fourbg.setVisibility(ImageView.INVISIBLE);
		} else if (tabName == "tab_four") {
			if (profileFragment == null) {
				profileFragment = new ProfileFragment();
			}
			
			FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();

			localFragmentTransaction.replace(R.id.fragment_container, profileFragment,"tab_four");
			localFragmentTransaction.commit();
			tab_one.setImageResource(R.drawable.footer_home_icon);
			tab_two.setImageResource(R.drawable.footer_search_icon);	
			tab_three.setImageResource(R.drawable.footer_shopping_cart_icon);
			tab_four.setImageResource(R.drawable.footer_user_active_icon);

			tab_onebg.setVisibility(ImageView.INVISIBLE);
			tab_twobg.setVisibility(ImageView.INVISIBLE);
			tab_threebg.setVisibility(ImageView.INVISIBLE);
			tab_fourbg.setVisibility(ImageView.VISIBLE);
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 that returns data switches to the profile tab, just like tab_four. Other
		// codes, or null data, leave the bar as it is; so does a profile page already on show.
		Fragment shown = getFragmentManager().findFragmentByTag("tab_four");
		if (requestCode == 1&&data!=null&&(shown == null || !shown.isAdded())) {
			if (profileFragment == null) {
				profileFragment = new ProfileFragment();
			}
			FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();

			localFragmentTransaction.replace(R.id.fragment_container, profileFragment,"tab_four");
			localFragmentTransaction.commit();
			// Same icon and background state as the tab_four branch of OnTabSelected; a change to
			// one should be made to both.
			tab_one.setImageResource(R.drawable.footer_home_icon);
			tab_two.setImageResource(R.drawable.footer_search_icon);	
			tab_three.setImageResource(R.drawable.footer_shopping_cart_icon);
			tab_four.setImageResource(R.drawable.footer_user_active_icon);

			tab_onebg.setVisibility(ImageView.INVISIBLE);
			tab_twobg.setVisibility(ImageView.INVISIBLE);
			tab_threebg.setVisibility(ImageView.INVISIBLE);
			tab_fourbg.setVisibility(ImageView.VISIBLE);
		}

	}
	

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so cart changes made on other screens show in the badge on return.
		setShoppingcartNum();
		
		// The order here is search, then cart, then profile, which differs from the order in init.
		if (ShareConst.tosearch) {
			OnTabSelected("tab_two");
			ShareConst.tosearch = false;
		}else if (ShareConst.tocart) {
			OnTabSelected("tab_three");
			ShareConst.tocart = false;
		} else if (ShareConst.toprofile) {
			OnTabSelected("tab_four");
			ShareConst.toprofile = false;
		} else {
			
			// "tocart" holds one-shot flags: notpay opens the cart and Tradepay opens the profile.
			// The flag that is used is cleared through this editor.
			SharedPreferences sf = getActivity().getSharedPreferences("tocart", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sf.edit();
			if(sf.getBoolean("notpay", false)){
				System.out.println("主页面状态标记===="+sf.getBoolean("notpay", false));
				edit.putBoolean("notpay", false);
				OnTabSelected("tab_three");

			}else if(sf.getBoolean("Tradepay", false)){
				System.out.println("主页面状态标记===="+sf.getBoolean("Tradepay", false));
				edit.putBoolean("Tradepay", false);
				OnTabSelected("tab_four");
			}else if (getFragmentManager().findFragmentById(R.id.fragment_container) == null){
				// Home only when no page is on show, so the page already chosen stays.
				OnTabSelected("tab_one");
			}
			// Runs on every path of this branch, so a cleared flag is saved. When neither flag was
			// set, nothing has changed and nothing new is saved.
			edit.commit();
			
		}

	}

	/**
	 * A count of 0 hides the badge; any other count shows it with the number as text, so 3 shows
	 * "3". The static views must already be set by init.
	 */
	public static void setShoppingcartNum() {
		if (ShoppingCartModel.getInstance().goods_num == 0) {
			shopping_cart_num_bg.setVisibility(LinearLayout.GONE);
		} else {
			shopping_cart_num_bg.setVisibility(LinearLayout.VISIBLE);
			shopping_cart_num.setText(ShoppingCartModel.getInstance().goods_num + "");
		}
	}

}
