/*
 * Lazily created singleton that turns Chinese text into lowercase pinyin without spaces, using an
 * ICU transliterator.
 */
package com.elladex.base.mvp.view.listviewfilter.slideview;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：getSelling("张三")得到"zhangsan"
 * 
 */
public class CharacterParser {

	private static CharacterParser mInstance;
	private Transliterator mTransliterator;

	private CharacterParser() {
		// Han-Latin gives pinyin with tone marks and Latin-ASCII strips them, leaving plain ASCII;
		// android.icu needs API level 24 or later.
		mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
	}

	public static synchronized CharacterParser getInstance() {
		if (mInstance == null) {
			mInstance = new CharacterParser();
		}
		return mInstance;
	}

	public String getSelling(String chs) {
		// Spaces the transliterator puts between syllables are removed before lowercasing.
		return mTransliterator.transliterate(chs).replace(" ", "").toLowerCase();
	}

}
