/*
 * Robolectric checks of small helpers: the specification value adapter, the MyTimeCount countdown,
 * the CommonTextUtils text and number helpers, and DensityUtil's screen scaling. Each test builds
 * its own inputs and needs no server.
 */
package com.jalvara.android.yabest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.Utils.CommonTextUtils;
import com.braneza.BeeFramework.Utils.DensityUtil;
import com.jalvara.android.yabest.adapter.SpecificationValueAdapter;
import com.jalvara.android.yabest.component.MyTimeCount;
import com.jalvara.android.yabest.protocol.SPECIFICATION_VALUE;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void specValueCellsShowLabelsAndAreReused() {
		ArrayList<SPECIFICATION_VALUE> values = new ArrayList<SPECIFICATION_VALUE>();
		for (String label : new String[] {"红色", "蓝色"}) {
			SPECIFICATION_VALUE value = new SPECIFICATION_VALUE();
			value.label = label;
			values.add(value);
		}
		SpecificationValueAdapter adapter = new SpecificationValueAdapter(RuntimeEnvironment.getApplication(), values);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// A null convertView makes the adapter create a new cell. Passing that cell back for
		// position 1 must return the same view, now showing "蓝色".
		View cell = adapter.getView(0, null, parent);
		assertEquals("红色", ((TextView) cell).getText().toString());
		assertSame(cell, adapter.getView(1, cell, parent));
		assertEquals("蓝色", ((TextView) cell).getText().toString());
		assertEquals(2, adapter.getCount());
	}

	@Test
	public void countdownHandsTicksAndFinishToItsCallback() {
		final List<Long> ticks = new ArrayList<Long>();
		final boolean[] finished = {false};
		new MyTimeCount(3000, 1000, new MyTimeCount.onCallBack() {
			public void onFinish() {
				finished[0] = true;
			}

			public void onTick(long millisUntilFinished) {
				ticks.add(millisUntilFinished);
			}
		}).start();
		// A second countdown with a null callback runs alongside the first, so ticking and
		// finishing without a callback must not throw.
		new MyTimeCount(3000, 1000, null).start();
		// After 1500 ms of a 3000 ms countdown, onFinish has not run yet, and the first tick
		// reported more than 1500 ms remaining.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(finished[0]);
		assertTrue(ticks.size() >= 1 && ticks.get(0) > 1500);
		// Three more seconds go past the 3000 ms total, so onFinish must have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(finished[0]);
	}

	@Test
	public void textHelpers() throws Exception {
		// getHumanString turns null and "NULL" into "" and trims surrounding spaces, while the
		// two-argument form returns its default for "null". isEmpty treats only "" as empty, not
		// whitespace.
		assertEquals("", CommonTextUtils.getHumanString(null));
		assertEquals("", CommonTextUtils.getHumanString("NULL"));
		assertEquals("a b", CommonTextUtils.getHumanString("  a b "));
		assertEquals("无", CommonTextUtils.getHumanString("null", "无"));
		assertTrue(CommonTextUtils.isEmpty(""));
		assertFalse(CommonTextUtils.isEmpty("  "));

		// getNumbers returns the number in the text, decimals included, or null when the text has
		// no number.
		assertEquals("100.5", CommonTextUtils.getNumbers("满100.5元可用"));
		assertEquals("0", CommonTextUtils.getNumbers("0元"));
		assertNull(CommonTextUtils.getNumbers("免费"));

		// "减20元券" becomes "20元": "20" gets size 24 and ends at index 2, and "元" gets size 12 and
		// ends at index 3. A plain "8.5" is kept as it is, while "null" or text without a number
		// gives null.
		SpannableString span = CommonTextUtils.getCouponShowSpan("减20元券", 24, 12);
		assertEquals("20元", span.toString());
		AbsoluteSizeSpan[] sizes = span.getSpans(0, span.length(), AbsoluteSizeSpan.class);
		assertEquals(24, sizes[0].getSize());
		assertEquals(2, span.getSpanEnd(sizes[0]));
		assertEquals(12, sizes[1].getSize());
		assertEquals(3, span.getSpanEnd(sizes[1]));
		assertEquals("8.5", CommonTextUtils.getCouponShowSpan("8.5", 24, 12).toString());
		assertNull(CommonTextUtils.getCouponShowSpan("null", 24, 12));
		assertNull(CommonTextUtils.getCouponShowSpan("免费", 24, 12));

		assertFalse(CommonTextUtils.Utils.isFastClick());
		// A second call made right after the first counts as a fast click. After 520 ms it no
		// longer does.
		assertTrue(CommonTextUtils.Utils.isFastClick());
		Thread.sleep(520);
		assertFalse(CommonTextUtils.Utils.isFastClick());

		// formatDouble rounds 3.6 to "4". formatNumberWithSign1 keeps one decimal, as in "-1.0",
		// and formatNumberWithSign prints whole numbers; both add "+" for positive values.
		assertEquals("4", CommonTextUtils.formatDouble(3.6));
		assertEquals("+2.5", CommonTextUtils.formatNumberWithSign1(2.5));
		assertEquals("-1.0", CommonTextUtils.formatNumberWithSign1(-1));
		assertEquals("+3", CommonTextUtils.formatNumberWithSign(3));
		assertEquals("-7", CommonTextUtils.formatNumberWithSign(-7));
	}

	@Test
	public void densityScalesAgainstTheScreen() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Scaling 211 of a 720-wide design to the real screen width truncates to an int, and 50 of
		// 100 in height gives half the screen height.
		assertEquals((int) (211 / 720f * dm.widthPixels), DensityUtil.getWidth(activity, 211, 720));
		assertEquals(dm.heightPixels / 2, DensityUtil.getHeight(activity, 50, 100));
		// getScreenHeigh returns the full display height in pixels.
		assertEquals(dm.heightPixels, DensityUtil.getScreenHeigh(activity));
	}
}
