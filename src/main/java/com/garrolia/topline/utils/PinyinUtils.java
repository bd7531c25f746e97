/*
 * Converts the Chinese characters in a string to lowercase pinyin without tones and leaves every
 * other character as it is.
 */
package com.garrolia.topline.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类
 */
public class PinyinUtils {

	/**
	 * 将字符串中的中文转化为拼音,其他字符不变
	 * 
	 */
	public static String toPinyin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		String output = "";

		try {
			// Null, an empty string or the literal text "null" returns "*" instead of a
			// conversion.
			if (null != inputString && inputString.length() > 0
					&& !"null".equals(inputString)) {
				// Trimming happens after the empty check, so a string of only spaces returns an
				// empty string rather than "*".
				char[] input = inputString.trim().toCharArray();
				for (int i = 0; i < input.length; i++) {
					// Only characters in the range U+4E00 to U+9FA5 are converted.
					if (Character.toString(input[i]).matches(
							"[\\u4E00-\\u9FA5]+")) {
						String[] temp = PinyinHelper.toHanyuPinyinStringArray(
								input[i], format);
						// For a character with several readings, only the first one is used.
						output += temp[0];
					} else
						output += java.lang.Character.toString(input[i]);
				}
			} else {
				return "*";
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return output;
	}

}
