/*
 * Converts a string one char at a time with pinyin4j, using a fresh lower-case, toneless output
 * format on each call.
 */
package com.belnovan.until;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinyinUtils {

	/**
	 * Lower-case pinyin without tones: each Chinese character becomes its (first) reading, every
	 * other character is kept. For example "张三" gives "zhangsan"; null gives "".
	 */
	public static String getPingYin(String inputString) {
		if (inputString == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so "绿" gives "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder output = new StringBuilder();
		for (char c : inputString.toCharArray()) {
			String[] readings = null;
			try {
				// Returns null for chars that are not Chinese characters. A polyphonic character
				// gives several readings, and only the first is kept. A format error is logged,
				// and the char is then copied unchanged.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (readings != null && readings.length > 0) {
				output.append(readings[0]);
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}
}
