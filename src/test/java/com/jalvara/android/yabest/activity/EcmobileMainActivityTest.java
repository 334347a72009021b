/*
 * Drives the main screen through its tabs fragment with Robolectric. Tab clicks swap the page in
 * fragment_container and the tab icons, and one-shot flags or a preference pick the tab on resume.
 * A result for request 1 shows the profile, the cart badge follows ShoppingCartModel, and the
 * profile page's two entries are checked against the API server. Each step idles the main looper
 * so that fragment transactions and posted work finish before the asserts run.
 */
package com.jalvara.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.view.MyDialog;
import com.calvoria.phone.android.R;
import com.jalvara.android.yabest.AppTestCase;
import com.jalvara.android.yabest.ShareConst;
import com.jalvara.android.yabest.fragment.HomeFragment;
import com.jalvara.android.yabest.fragment.ProfileFragment;
import com.jalvara.android.yabest.fragment.SearchFragment;
import com.jalvara.android.yabest.fragment.ShoppingCartFragment;
import com.jalvara.android.yabest.fragment.TabsFragment;
import com.jalvara.android.yabest.model.ShoppingCartModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class EcmobileMainActivityTest extends AppTestCase {

	private ActivityController<EcmobileMainActivity> controller;
	private EcmobileMainActivity main;

	private EcmobileMainActivity open() {
		// setup() takes the activity through create, start and resume, so the tabs have already
		// placed their first page.
		controller = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
		return main = controller.get();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Tab switches commit their fragment transactions on the main looper, so it must be idled
		// before the page is checked.
		ShadowLooper.idleMainLooper();
	}

	private Object page(String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private int icon(int id) {
		// Icons are compared by the resource id each drawable was made from, which tells the
		// active artwork from the inactive one.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensOnHomeAndTabsSwapPages() {
		open();
		assertTrue(page("tab_one") instanceof HomeFragment);
		assertEquals(R.drawable.footer_home_active_icon, icon(R.id.toolbar_tabone));
		assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_tabonebg).getVisibility());

		click(R.id.toolbar_tabthree);
		assertTrue(page("tab_three") instanceof ShoppingCartFragment);
		// Switching replaces the previous page instead of hiding it, so tab_one no longer exists.
		assertEquals(null, page("tab_one"));
		assertEquals(R.drawable.footer_shoppingcart_active_icon, icon(R.id.toolbar_tabthree));
		assertEquals(R.drawable.footer_home_icon, icon(R.id.toolbar_tabone));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.toolbar_tabonebg).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_tabthreebg).getVisibility());

		click(R.id.toolbar_tabfour);
		// A second click on the tab that is already active must leave the profile page in place.
		click(R.id.toolbar_tabfour);
		assertTrue(main.findViewById(R.id.profile_offline_service).isShown());
		click(R.id.toolbar_tabone);
		assertEquals(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container), page("tab_one"));
		assertEquals(null, main.findViewById(R.id.profile_offline_service));
	}

	@Test
	public void flagsAndPreferencesChooseTheTabOnResume() {
		// The flag is set before open, read when the activity resumes and then cleared, so it
		// cannot redirect a later resume.
		ShareConst.tocart = true;
		open();
		assertTrue(page("tab_three") instanceof ShoppingCartFragment);
		assertFalse(ShareConst.tocart);

		ShareConst.tosearch = true;
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(page("tab_two") instanceof SearchFragment);
		assertFalse(ShareConst.tosearch);

		// The "notpay" preference in "tocart" acts like the flag: it opens the cart and is reset
		// to false.
		main.getSharedPreferences("tocart", 0).edit().putBoolean("notpay", true).commit();
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(page("tab_three") instanceof ShoppingCartFragment);
		assertFalse(main.getSharedPreferences("tocart", 0).getBoolean("notpay", true));

		// With no flag or preference set, a further resume keeps the current tab.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(page("tab_three") instanceof ShoppingCartFragment);
	}

	@Test
	public void resultCodeOneShowsProfile() {
		open();
		TabsFragment tabs = (TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
		// Request code 1 with result code 0 selects the profile tab. Repeating it after a resume
		// must keep that page.
		tabs.onActivityResult(1, 0, new Intent());
		ShadowLooper.idleMainLooper();
		assertTrue(page("tab_four") instanceof ProfileFragment);
		assertEquals(R.drawable.footer_user_active_icon, icon(R.id.toolbar_tabfour));
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(page("tab_four") instanceof ProfileFragment);
		tabs.onActivityResult(1, 0, new Intent());
		ShadowLooper.idleMainLooper();
		assertTrue(page("tab_four") instanceof ProfileFragment);
	}

	@Test
	public void badgeShowsTheCartCount() {
		// The cart model is a single shared instance, so goods_num is set explicitly here. A value
		// of 0 hides the badge, and 3 shows it after a resume.
		ShoppingCartModel.getInstance().goods_num = 0;
		open();
		assertEquals(View.GONE, main.findViewById(R.id.shopping_cart_num_bg).getVisibility());
		ShoppingCartModel.getInstance().goods_num = 3;
		controller.pause().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.shopping_cart_num_bg).getVisibility());
		assertEquals("3", ((TextView) main.findViewById(R.id.shopping_cart_num)).getText().toString());
	}

	@Test
	public void profileOpensOfflineServiceWithTheUid() {
		// The uid is stored after the screen has opened and is still passed on, because the
		// profile page reads it on click.
		open().getSharedPreferences("userInfo", 0).edit().putString("uid", "u7").commit();
		click(R.id.toolbar_tabfour);
		main.findViewById(R.id.profile_offline_service).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(UnbindActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("u7", started.getStringExtra("uid"));
	}

	@Test
	public void profileUpdateCheckToastsWhenCurrent() throws Exception {
		// Only this release version_code differs from the next test, which gets a dialog instead
		// of this toast.
		server.data.getJSONObject("release").put("version_code", 1);
		open();
		click(R.id.toolbar_tabfour);
		main.findViewById(R.id.profile_check_update).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.update_already), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileUpdateCheckAsksAndStaysWhenNewer() throws Exception {
		open();
		click(R.id.toolbar_tabfour);
		main.findViewById(R.id.profile_check_update).performClick();
		// The update check replies asynchronously, so the test waits for the dialog to appear.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		((MyDialog) ShadowDialog.getLatestDialog()).negative.performClick();
		// Choosing the negative button leaves the activity running and starts nothing.
		assertFalse(main.isFinishing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
