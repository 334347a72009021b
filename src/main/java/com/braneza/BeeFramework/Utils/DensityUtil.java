/*
 * Converts a size given against a design width or height into pixels on the current screen,
 * reading DisplayMetrics from the Activity's default display. Every method casts its Context to
 * Activity, so any other Context throws ClassCastException.
 */
package com.braneza.BeeFramework.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

	/** 
	 * 根据分辨率实际屏幕宽度
	 */  
	public static int getWidth(Context activity ,int width,float designWidth) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Scales proportionally and then truncates with the int cast, e.g. 100 on a 720 design
		// width at a 1080 px screen gives 150.
		float scaledWidth = (width / designWidth) * screenWidth;
		return (int)scaledWidth;
	}

	/** 
	 * 根据分辨率实际屏幕高度
	 */  
	public static int getHeight(Context activity,int height,float designHeight) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		
		float scaledHeight =(height/designHeight)*screenHeight;
		return (int)scaledHeight;
	}

	/** 
	 * 获得屏幕的高度
	 */  
	public static int getScreenHeigh(Context activity) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
