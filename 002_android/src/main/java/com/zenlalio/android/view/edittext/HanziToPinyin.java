package com.zenlalio.android.view.edittext;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a text into tokens, one a character: Chinese characters become PINYIN tokens whose
 * target is their pinyin (the framework's Han-Latin transliteration), the rest keep their source.
 */
public class HanziToPinyin {
    private static HanziToPinyin sInstance;

    private final Transliterator mPinyin = Transliterator.getInstance("Han-Latin");

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        for (int i = 0; i < input.length(); i = input.offsetByCodePoints(i, 1)) {
            Token token = new Token();
            token.source = new String(Character.toChars(input.codePointAt(i)));
            token.target = token.source;
            if (Character.UnicodeScript.of(input.codePointAt(i)) != Character.UnicodeScript.HAN) {
                token.type = token.source.charAt(0) < 128 ? Token.LATIN : Token.UNKNOWN;
            } else {
                token.target = mPinyin.transliterate(token.source);
                token.type = token.target.equals(token.source) ? Token.UNKNOWN : Token.PINYIN;
            }
            tokens.add(token);
        }
        return tokens;
    }
}
