/*
 * Checks the protocol records' fromJson and toJson on plain JSON: null input, missing keys,
 * numbers given as strings and strings given as numbers, and nested store objects. The expected
 * defaults are "" for a missing string and 0 for a missing number, and toJson writes every field
 * back, defaults included. It runs under RobolectricTestRunner, which gives the test Android's
 * classes, org.json among them.
 */
package com.jalvara.android.yabest.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	/**
	 * A store with all four keys, used both inside lists and as a nested object.
	 */
	private static final String STORE = "{\"store_id\":\"101\",\"storename\":\"人民路店\",\"address\":\"人民路88号\",\"phone\":\"110\"}";

	@Test
	public void nullObjectsGiveNull() throws Exception {
		// Each record gives null for a null object instead of throwing.
		assertNull(ADSGET.fromJson(null));
		assertNull(CITIZEN.fromJson(null));
		assertNull(CODEVALID.fromJson(null));
		assertNull(PRICE_RANGE.fromJson(null));
		assertNull(STOREDETAIL.fromJson(null));
		assertNull(STOREINFO.fromJson(null));
		assertNull(STORELIST.fromJson(null));
		assertNull(UPDATEAPP.fromJson(null));
		assertNull(STATUS.fromJson(null));
	}

	@Test
	public void recordsReadTheirKeysAndWriteThemBack() throws Exception {
		// version_code comes as the string "12" and is read as the int 12; file_size comes as a
		// number and is read as the string "2048".
		UPDATEAPP update = UPDATEAPP.fromJson(new JSONObject("{\"version_code\":\"12\",\"file_size\":2048,\"file_path\":\"http://h/a.apk\"}"));
		assertEquals(12, update.version_code);
		assertEquals("2048", update.file_size);
		assertEquals("", update.note);
		JSONObject written = update.toJson();
		assertEquals(12, written.getInt("version_code"));
		assertEquals("http://h/a.apk", written.getString("file_path"));
		// A key missing on input is still written back, with its default.
		assertEquals("", written.getString("note"));

		ADSGET ad = ADSGET.fromJson(new JSONObject("{\"ad_code\":\"http://h/b.png\",\"ad_width\":300}"));
		assertEquals("300", ad.ad_width);
		assertEquals("", ad.rnd);
		assertEquals("http://h/b.png", ad.toJson().getString("ad_code"));
		// Only two keys were given, yet toJson writes 13, one for each field.
		assertEquals(13, ad.toJson().length());

		// The JSON key citizen_card_name fills the field citizen_name, while citizen_card_code
		// keeps its own name on output.
		CITIZEN citizen = CITIZEN.fromJson(new JSONObject("{\"citizen_card_name\":\"张三\",\"citizen_card_code\":\"C1\",\"is_default\":\"1\"}"));
		assertEquals("张三", citizen.citizen_name);
		assertEquals(1, citizen.is_default);
		assertEquals("C1", citizen.toJson().getString("citizen_card_code"));

		assertEquals("", CODEVALID.fromJson(new JSONObject()).code);
		assertEquals("x9", CODEVALID.fromJson(new JSONObject("{\"code\":\"x9\"}")).toJson().getString("code"));

		PRICE_RANGE range = PRICE_RANGE.fromJson(new JSONObject("{\"price_max\":100}"));
		// A missing price_min reads as 0.
		assertEquals(0, range.price_min);
		assertEquals(100, range.toJson().getInt("price_max"));

		STATUS status = STATUS.fromJson(new JSONObject("{\"succeed\":0,\"error_code\":409,\"error_desc\":\"已绑定\"}"));
		assertEquals(409, status.error_code);
		assertEquals("已绑定", status.toJson().getString("error_desc"));
	}

	@Test
	public void storeRecordsNestTheirStores() throws Exception {
		STORELIST list = STORELIST.fromJson(new JSONObject("{\"stores\":[" + STORE + ",{\"store_id\":\"102\"}],\"store_binded\":1,\"store\":" + STORE + "}"));
		assertEquals(2, list.stores_attr.size());
		assertEquals("人民路店", list.stores_attr.get(0).storename);
		// The second store has only store_id, so its other strings read as "".
		assertEquals("", list.stores_attr.get(1).storename);
		assertEquals(1, list.store_binded);
		assertEquals("101", list.toJson().getJSONObject("store").getString("store_id"));
		STORELIST empty = STORELIST.fromJson(new JSONObject());
		// Without "stores" the list is empty, not null, and without "store" the nested store is
		// null and is left out on output.
		assertEquals(0, empty.stores_attr.size());
		assertNull(empty.store);
		assertFalse(empty.toJson().has("store"));
		try {
			// A null element in the stores array must throw JSONException instead of being
			// skipped.
			STORELIST.fromJson(new JSONObject("{\"stores\":[null]}"));
			fail();
		} catch (JSONException expected) {
		}

		STOREDETAIL detail = STOREDETAIL.fromJson(new JSONObject("{\"store\":" + STORE + ",\"intro_pic\":\"p.png\"}"));
		assertEquals("人民路88号", detail.storeinfo.address);
		assertEquals("110", detail.toJson().getJSONObject("store").getString("phone"));
		// A "store" that is a string and not an object gives a null storeinfo, which toJson then
		// omits.
		STOREDETAIL bare = STOREDETAIL.fromJson(new JSONObject("{\"store\":\"none\"}"));
		assertNull(bare.storeinfo);
		assertFalse(bare.toJson().has("store"));
	}
}
