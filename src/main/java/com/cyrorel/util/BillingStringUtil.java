/*
 * Static helpers for checking and masking account input and formatting prices. isValidPwd first
 * uses isAscOrDesc to reject strictly consecutive runs such as "123456" or "fedcba". It then
 * rejects a single repeated character and finally requires 6 to 20 ASCII letters or digits. The
 * masking helpers keep the ends of a phone number, or the first three characters of an email's
 * local part, and star the rest.
 */
package com.cyrorel.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingStringUtil {

	public static boolean isValidPwd(String pwd) {
		if(TextUtils.isEmpty(pwd)) {
			return false;
		} else {
			if(isAscOrDesc(pwd, 1) || isAscOrDesc(pwd, -1)) {
				return false;
			}
			
			Pattern p1 = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
			// Matches one word character repeated throughout, e.g. "aaaaaa", which would otherwise
			// pass p1.
			Pattern p2 = Pattern.compile("^([\\w])\\1+$");
			Matcher m1 = p1.matcher(pwd);
			Matcher m2 = p2.matcher(pwd);
			if(m2.matches()) {
				return false;
			} else {
				return m1.matches();
			}
		}
	}
	
	
	/**
	 * An empty or one-character string returns true because the loop never runs.
	 */
	public static boolean isSame(String str) {
		char[] cs = str.toCharArray();
		for(int i = 1; i < cs.length; i++) {
			if(cs[i] != cs[0]) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * abs is the step required between neighbouring chars, e.g. "abc" with 1 or "cba" with -1
	 * gives true. Strings of zero or one character give true.
	 */
	public static boolean isAscOrDesc(String str, int abs) {
		char[] cs = str.toCharArray();
		
		for(int i = 1; i < cs.length; i++) {
			char preChar = cs[i - 1];
			char nowChar = cs[i];
			
			char intendChar = (char)(preChar + abs);
			if(intendChar == nowChar) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}
	
	public static boolean isValidMobile(String mobile) {
		if(TextUtils.isEmpty(mobile)) { 
			return false;
		} else {	
			Pattern p = Pattern.compile("^[1][0-9]{10}$");
		    Matcher m = p.matcher(mobile);
		    return m.matches();
		}
	}
	
	public static boolean isValidEmail(String email) {
		if(TextUtils.isEmpty(email)) { 
			return false;
		} else {	
			Pattern p = Pattern.compile("^[\\w.-]+@[\\w.-]+(\\.[A-Za-z0-9]{2,})+$");
		    Matcher m = p.matcher(email);
		    return m.matches();
		}
	} 
	
	public static String showMobile(String mobile) {
		
		if(TextUtils.isEmpty(mobile)) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		char[] cs = mobile.toCharArray();
		for(int i = 0; i < cs.length; i++) {
			// Keeps the first three and last three characters: for 13812345678, indices 3 to 7
			// become stars, giving 138*****678. Six or fewer characters pass through unchanged.
			if(i >= 3 && i <= cs.length - 4) {
				sb.append("*");
			} else {
				sb.append(cs[i]);
			}
		}
		
		return sb.toString();
	}
	
	public static String showEmail(String email) {
		if(TextUtils.isEmpty(email)) {
			return "";
		}

		String[] strs = email.split("@");
		
		StringBuilder sb=new StringBuilder(); 
		char[] cs = strs[0].toCharArray();
		
		for(int i = 0; i < cs.length; i++) {
			if(i < 3) {
				sb.append(cs[i]);
			} else {
				sb.append("*");
			}
		}
		
		sb.append("@");
		sb.append(strs[1]);
		return sb.toString();
	}
	
	/**
	 * Truncates to cents, then pads them to two digits, e.g. 12.07 gives 1207, then "12" and "07",
	 * so "12.07"; a negative price keeps its sign in front, e.g. "-1.50".
	 */
	public static String showPrice(BigDecimal bd) {
		
		long l = bd.movePointRight(2).longValue();
		String yuanStr = (l < 0 ? "-" : "") + String.valueOf(Math.abs(l) / 100);
		String jiaoStr = String.valueOf(Math.abs(l) % 100);
		if(jiaoStr.length() == 1) {
			jiaoStr = "0" + jiaoStr;
		}
		return (yuanStr + "." + jiaoStr);
	}

	public static boolean isListNull(List list) {
		return list == null || list.isEmpty();
	}
}
