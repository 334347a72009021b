package com.braneza.BeeFramework.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

	/** 
	 * 根据分辨率实际屏幕宽度
	 */  
	public static int getWidth(Context activity ,int width,float screemwidth) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		float mWhidth = (width / screemwidth) * screenWidth;
		return (int)mWhidth;
	}

	/** 
	 * 根据分辨率实际屏幕高度
	 */  
	public static int getHeight(Context activity,int height,float screenheight) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeigh = dm.heightPixels;
		
		float mheight =(height/screenheight)*screenHeigh;
		return (int)mheight;
	}

	/** 
	 * 获得屏幕的高度
	 */  
	public static int getScreenHeigh(Context activity) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeigh = dm.heightPixels;
		return screenHeigh;
	}
}
