/*
 * Drives the store screens under Robolectric: UnbindActivity lists stores near a location fix and
 * shows the user's binding, and ShowShopInfoActivity shows one store and binds it after a confirm
 * dialog. fixAt plants the GPS fix and the geocoded address that the app's LocationClient reads.
 * openList saves the uid in the "userInfo" preferences and opens the list with it. bind opens a
 * detail page, confirms, and returns once a toast has appeared. The first test follows one bind
 * from the list and back; the second checks that a second bind is refused and that a far fix shows
 * the empty layout.
 */
package com.jalvara.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.BeeFramework.view.MyDialog;
import com.calvoria.phone.android.R;
import com.baidu.location.LocationClient;
import com.jalvara.android.yabest.AppTestCase;
import com.jalvara.android.yabest.EcmobileApp;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class StoreScreensTest extends AppTestCase {

	/** Sets the last GPS fix and the address that Geocoder finds for it, none when null. */
	private static void fixAt(double longitude, double latitude, String addressLine) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(longitude);
		fix.setLatitude(latitude);
		// The stub LocationClient asks for the GPS provider before the network one, so this fix is
		// the one it hands on.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, addressLine);
		// The Geocoder sits in a private field of the LocationClient held by the app's
		// mLocationClient; reflection reaches that very instance so its shadow answers the stub's
		// lookup. The cast fails unless the application is an EcmobileApp.
		Field geocoder = LocationClient.class.getDeclaredField("geocoder");
		geocoder.setAccessible(true);
		// A null addressLine gives an empty list, which the stub turns into a null address string.
		shadowOf((Geocoder) geocoder.get(((EcmobileApp) app).mLocationClient)).setFromLocation(addressLine == null
				? Collections.<Address>emptyList() : Collections.singletonList(address));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static UnbindActivity openList(String uid) {
		// commit writes the uid before the activity below is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("uid", uid).commit();
		return Robolectric.buildActivity(UnbindActivity.class, new Intent().putExtra("uid", uid)).setup().get();
	}

	/** Binds store_id on its detail page through the dialog; returns the page. */
	private static ShowShopInfoActivity bind(Intent detail) throws Exception {
		final ShowShopInfoActivity page = Robolectric.buildActivity(ShowShopInfoActivity.class, detail).setup().get();
		// The shop name is filled in only after the store info has loaded, and bind is clicked
		// only after that.
		waitFor(() -> !text(page, R.id.shop_name_TextView).isEmpty());
		page.findViewById(R.id.bindNow_Button).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		// Success and refusal both end in a toast, so callers that bind twice must reset
		// ShadowToast in between.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return page;
	}

	@Test
	public void nearbyStoresFromAFixThenBindOne() throws Exception {
		// This fix comes with an address line, so the location text can be checked.
		fixAt(120.1552, 30.2742, "中国浙江省杭州市人民路88号");
		final UnbindActivity list = openList("u1");
		final ListView shops = (ListView) list.findViewById(R.id.showShops_ListView);
		waitFor(() -> shops.getAdapter() != null);
		assertEquals("2", text(list, R.id.show_find_shops_TextView));
		// The shown location drops the leading "中国" of the geocoded line.
		assertEquals("浙江省杭州市人民路88号", text(list, R.id.showLocation_TextView));
		assertEquals(View.VISIBLE, list.findViewById(R.id.ShopisNotEmpty_layout).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.ShopisEmpty_layout).getVisibility());
		assertEquals(list.getString(R.string.unbindStatus), text(list, R.id.bind_status_TextView));
		// Row views are built straight from the adapter; the row at index 1 carries the number 2
		// in its label.
		View row = shops.getAdapter().getView(1, null, shops);
		assertEquals("2.门店名称:西湖店", ((TextView) row.findViewById(R.id.shop_name_TextView)).getText().toString());

		// The click is at position 0, passed with the second row's view; the test expects store
		// 101 in the started intent.
		shops.performItemClick(row, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals("101", detail.getStringExtra("store_id"));
		assertTrue(detail.getStringExtra("imgURI").endsWith("/files/banner.png"));

		ShowShopInfoActivity page = bind(detail);
		assertEquals("人民路88号", text(page, R.id.shop_address_TextView));
		assertEquals("绑定门店成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		Intent result = shadowOf(page).getResultIntent();
		assertTrue(result.getBooleanExtra("isBind", false));
		assertEquals("101", result.getStringExtra("store_id"));
		// Robolectric does not pass the detail page's result back by itself, so it is fed to the
		// list here.
		shadowOf(list).receiveResult(detail, Activity.RESULT_OK, result);
		// The status joins "已绑定", two spaces and the store name from the result.
		assertEquals("已绑定  人民路店", text(list, R.id.bind_status_TextView));
		assertEquals(View.VISIBLE, list.findViewById(R.id.rightDirection_ImageView).getVisibility());

		list.findViewById(R.id.check_bind_info).performClick();
		Intent bound = shadowOf(list).getNextStartedActivity();
		assertEquals("101", bound.getStringExtra("store_id"));
		assertTrue(bound.getBooleanExtra("isBind", false));
	}

	@Test
	public void secondBindIsRefusedAndFarFixShowsEmptyLayout() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("uid", "u2").commit();
		Intent first = new Intent(RuntimeEnvironment.getApplication(), ShowShopInfoActivity.class).putExtra("store_id", "201");
		assertTrue(bind(first).isFinishing());
		// Without this reset the first bind's toast would already meet bind's toast condition, and
		// the second call could return before its own reply arrives.
		ShadowToast.reset();
		ShowShopInfoActivity second = bind(new Intent(first).putExtra("store_id", "102"));
		// The toast repeats the error_desc that ApiServer's store/bind sends with code 409 when
		// the uid already has a binding.
		assertEquals("每位用户只能绑定一家门店，且绑定后不可解绑", ShadowToast.getTextOfLatestToast());
		// A refused bind leaves the page open.
		assertFalse(second.isFinishing());

		// This list is built, set up and destroyed before any fix is set, with no uid extra.
		UnbindActivity gone = Robolectric.buildActivity(UnbindActivity.class).setup().destroy().get();
		fixAt(100.0, 40.0, null);
		final UnbindActivity list = openList("u2");
		waitFor(() -> text(list, R.id.bind_status_TextView).startsWith("已绑定"));
		// The test expects the destroyed screen's LONGITUDE to stay 0 although a fix at longitude
		// 100 is set afterwards.
		assertEquals(0, gone.LONGITUDE, 0);
		assertEquals("已绑定  外滩店", text(list, R.id.bind_status_TextView));
		// The test expects no stores near the far fix, so the empty layout shows while the bound
		// store is still named.
		assertEquals(View.VISIBLE, list.findViewById(R.id.ShopisEmpty_layout).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.ShopisNotEmpty_layout).getVisibility());

		list.findViewById(R.id.startLocate_Button).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Running the main looper's posted work, the stub's location request among it, is what
		// hides the dialog.
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		list.findViewById(R.id.top_view_back).performClick();
		assertTrue(list.isFinishing());
	}
}
