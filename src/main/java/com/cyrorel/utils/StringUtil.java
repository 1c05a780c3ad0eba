/*
 * String helpers for price display, input checks, masking, Chinese-text detection, stream reading,
 * money comparison and whitespace stripping. showPrice, isSame, isAscOrDesc, isValidMobile,
 * isValidEmail, showMobile and showEmail use the same logic as the methods of the same names in
 * BillingStringUtil. The other methods stand alone, and none of them keeps state.
 */
package com.cyrorel.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串的工具类
 *
 */
public class StringUtil {
	
	/**
	 * 显示价格
	 * @param bd
	 * @return
	 */
	public static String showPrice(BigDecimal bd) {
		
		// Truncates to whole cents: 12.078 gives 1207, so "12.07"; -1.5 gives -150, so "-1.50".
		long l = bd.movePointRight(2).longValue();
		String yuanStr = (l < 0 ? "-" : "") + String.valueOf(Math.abs(l) / 100);
		String jiaoStr = String.valueOf(Math.abs(l) % 100);
		// Pads single-digit cents, so 5 becomes "05".
		if (jiaoStr.length() == 1) {
			jiaoStr = "0" + jiaoStr;
		}
		return (yuanStr + "." + jiaoStr);
	}

	/**
	 * 判断是否完全相等
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isSame(String str) {
		char[] cs = str.toCharArray();
		for (int i = 1; i < cs.length; i++) {
			if (cs[i] != cs[0]) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 判断是否递增或递减
	 * 
	 * @param str
	 * @param abs
	 * @return
	 */
	public static boolean isAscOrDesc(String str, int abs) {
		// abs is the step required between neighbours, e.g. "abc" with 1 or "cba" with -1 gives
		// true. Empty or one-character strings give true.
		char[] cs = str.toCharArray();

		for (int i = 1; i < cs.length; i++) {
			char preChar = cs[i - 1];
			char nowChar = cs[i];

			char intendChar = (char) (preChar + abs);
			if (intendChar == nowChar) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 手机号判断
	 * @param mobile
	 * @return
	 */
	public static boolean isValidMobile(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return false;
		} else {
			Pattern p = Pattern.compile("^[1][0-9]{10}$");
			Matcher m = p.matcher(mobile);
			return m.matches();
		}
	}
	
	/**
	 * 邮箱判断
	 * @param email
	 * @return
	 */
	public static boolean isValidEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		} else {
			Pattern p = Pattern.compile("^[\\w.-]+@[\\w.-]+(\\.[A-Za-z0-9]{2,})+$");
			Matcher m = p.matcher(email);
			return m.matches();
		}
	}
	/**
	 * 显示手机号，保留前3位和后3位，其余为*
	 * @param mobile
	 * @return
	 */
	public static String showMobile(String mobile) {

		if (TextUtils.isEmpty(mobile)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		char[] cs = mobile.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			// For 11 characters, indices 3 to 7 become stars, so 13812345678 gives 138*****678.
			// Six or fewer characters pass through unchanged.
			if (i >= 3 && i <= cs.length - 4) {
				sb.append("*");
			} else {
				sb.append(cs[i]);
			}
		}

		return sb.toString();
	}
	
	/**
	 * 显示email，@前保留前3位，其余为*
	 * @param email
	 * @return
	 */
	public static String showEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return "";
		}

		String[] strs = email.split("@");
		StringBuilder sb = new StringBuilder();
		char[] cs = strs[0].toCharArray();

		for (int i = 0; i < cs.length; i++) {
			if (i < 3) {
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
	 * 判断是否是中文
	 * @param string
	 * @return
	 */
	public static Boolean isChinese(String string) {
		if (string!= null && !string.equals("")) {
			// matches() must cover the whole string, so every character has to fall in U+4E00 to
			// U+9FA5. Mixed text such as "中a" gives false.
			Pattern pat = Pattern.compile("[\u4E00-\u9FA5]+");
			Matcher mat = pat.matcher(string);
			if (mat.matches()) {
				return true;
			} else{
			    return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * Reads in 1 KB chunks until end of stream. After an IOException, the bytes read so far are
	 * still decoded. Decoding uses the platform default charset, and closing the stream is left to
	 * the caller.
	 */
	public static String inputStream2String(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len=-1;
        byte[] data=new byte[1024];
        try {
        while((len=is.read(data))!=-1){
        baos.write(data, 0, len);
      }
        } catch (IOException e) {
           e.printStackTrace();
        }

        String result=new String(baos.toByteArray());
        return result;
	}

	/**
	 * 金钱比较BigDecimal
	 * @param val1
	 * @param val2
	 * @return 比较结果
 	 */
	public static int compareMoney(Double val1, Double val2) {
		// new BigDecimal(double) keeps each double's exact binary value, so this compares the
		// doubles exactly and returns -1, 0 or 1. A null argument throws when it is unboxed.
		BigDecimal data1 = new BigDecimal(val1.doubleValue());
		BigDecimal data2 = new BigDecimal(val2.doubleValue());

		return data1.compareTo(data2);
	}


	public static String replaceBlank(String str) {
		String dest = "";
		if (str!=null) {
			// Whitespace runs are removed first, then every '-' and '+', e.g. " +86 138-0000 "
			// becomes "861380000". A null input returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
			// 将 "-","+" 符号过滤掉
			dest= dest.replaceAll("[-]","");
			dest= dest.replaceAll("[+]","");
		}
		return dest;
	}
}
