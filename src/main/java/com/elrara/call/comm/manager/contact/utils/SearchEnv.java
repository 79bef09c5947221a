package com.elrara.call.comm.manager.contact.utils;

import libcore.icu.HanziToPinyin;

/**
 * Spellings a contact is searched by: the full pinyin (syllables split by spaces), its first
 * letters, and the keypad digits of either.
 */
public class SearchEnv {

	public static final Tools tools = new Tools();

	public static String getFullSpell(String name) {
		StringBuilder spell = new StringBuilder();
		for (HanziToPinyin.Token token : HanziToPinyin.getInstance().get(name)) {
			if (spell.length() > 0) {
				spell.append(' ');
			}
			spell.append(token.target);
		}
		return spell.toString();
	}

	public static String getFirstSpell(String fullSpell) {
		StringBuilder spell = new StringBuilder();
		for (String word : fullSpell.split(" ")) {
			if (word.length() > 0) {
				spell.append(word.charAt(0));
			}
		}
		return spell.toString();
	}

	public static class Tools {
		private static final String KEYS = "22233344455566677778889999";

		/**
		 * Letters become their keypad digits; everything else but spaces is kept.
		 */
		public String pinyinToNumber(String pinyin) {
			StringBuilder number = new StringBuilder();
			for (char c : pinyin.toUpperCase().toCharArray()) {
				if (c >= 'A' && c <= 'Z') {
					number.append(KEYS.charAt(c - 'A'));
				} else if (c != ' ') {
					number.append(c);
				}
			}
			return number.toString();
		}
	}
}
