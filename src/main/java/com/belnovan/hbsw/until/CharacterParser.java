/*
 * Exposes one eagerly created instance through getInstance; the class has no other members.
 */
package com.belnovan.hbsw.until;

/**
 * 汉字转拼音的解析器 (one shared instance).
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}
}
