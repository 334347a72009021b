/*
 * String helpers for display. They do null-safe trimming in which the literal text "null" counts
 * as empty, pull out the first number in a string, and build a size-styled span for a number plus
 * one unit character. The file also holds a click debouncer and DecimalFormat wrappers for whole
 * and signed numbers.
 */
package com.braneza.BeeFramework.Utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用的对String的操作,在CommonTextUtils.java提供
 */

public class CommonTextUtils {
	/*
	 * 方法用于为一些空字符串显示时,除null做过滤之外,过滤空字符串或null替换为默认值的统一方式.
	 */
	public final static String getHumanString(String value) {
		return isEmpty(value) ? "" : value.trim();
	}

	/**
	 * 方法用于显示字符串时去空和去null,并提供默认显示.
	 */
	public final static String getHumanString(String value, String defaultValue) {
		return isEmpty(value) ? defaultValue : value.trim();
	}

	/**
	 * 方法用于显示字符串时去空和去null.
	 */
	public final static boolean isEmpty(String value) {
		// Treats null, "" and any casing of "null" as empty. Whitespace-only text is not empty
		// here, though getHumanString still trims it to "".
		return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
	}
	
	public static String getNumbers(String  param) {   
	    // Matches either a number that starts with a nonzero digit or a lone 0, each with an
	    // optional decimal part. find() takes the first match, so "100 off" gives "100" and "x0.5"
	    // gives "0.5". Returns null when nothing matches.
	    String  regEx  =  "([1-9]+[0-9]*|0)(\\.[\\d]+)?";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(param);
        if (m.find()) {
        	return m.group(0);           
        }
        return null;
	}
	 
    public static SpannableString getCouponShowSpan(String  param,final int fontSizeNum,final int fontSizeUnit) {   
    	// Stays null when param is empty or has no number, so callers must handle a null span.
    	SpannableString spanText = null;
    	if(!isEmpty(param)) {
    		String pNum = getNumbers(param);
    		if(pNum != null) {
    			String pUnit = "";
    			// Example: for "100Y", index is 0 and pNum is "100". The length check 4 >= 4
    			// passes, so pUnit is "Y" and pAll is "100Y".
    			int index = param.indexOf(pNum);
    			// 数字后面没有单位字符时单位为空
    			if (param.length() >= index+pNum.length()+1) {
    				pUnit = param.substring(index+pNum.length(),index+pNum.length()+1);   
    			}
    			String pAll = pNum+pUnit;
    			spanText = new SpannableString(pAll);
    			// The true argument makes the sizes dip. The number gets fontSizeNum and the
    			// single unit character gets fontSizeUnit.
    			spanText.setSpan(new AbsoluteSizeSpan(fontSizeNum, true), 0, pNum.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    			spanText.setSpan(new AbsoluteSizeSpan(fontSizeUnit, true), pNum.length(),pAll.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    		}
    	}
		return spanText;   
	}
	
	public static class Utils{
		private static long lastClickTime;
		/**
		 * Returns true for a call that comes within 500 ms of the last accepted one. Rejected
		 * calls don't update lastClickTime, so the window is measured from the last accepted
		 * click. synchronized stops two concurrent callers from both being accepted.
		 */
		public synchronized static boolean isFastClick() {
			long time = System.currentTimeMillis();   
			if ( time - lastClickTime < 500) {   
			    return true;   
			}   
			lastClickTime = time;   
			return false;   
			}
	}

	public static String formatDouble(double number){
		// Rounds to a whole number with DecimalFormat's default HALF_EVEN rounding, e.g. 2.5 gives
		// "2" and 3.5 gives "4".
		DecimalFormat  format=new DecimalFormat("####0");
		return format.format(number);
	}
	
	public static String formatNumberWithSign1(double number) {
		// Always prints a sign and one decimal, e.g. 3.14 gives "+3.1" and 0 gives "+0.0".
		DecimalFormat  format=new DecimalFormat("+#####0.0;-#####0.0");
		return format.format(number);
	}
	
	public static String formatNumberWithSign(double number) {
		// Whole number with an explicit sign, e.g. 7 gives "+7" and -3 gives "-3".
		DecimalFormat  format=new DecimalFormat("+#####0;-#####0");
		return format.format(number);
	}
}
