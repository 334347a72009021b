/*
 * Static flags that ask the main screen to open the cart, profile or search tab.
 */
package com.jalvara.android.yabest;

/**
 * 一次性的页面跳转标记: 主页面用过之后即清除
 */
public class ShareConst {
	public static boolean tocart = false;
	public static boolean toprofile = false;
	public static boolean tosearch = false;
}
