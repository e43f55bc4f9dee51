package com.zenlelia.worldbuddy.view.cityList.cn;

import java.io.Serializable;

/**
 * Wraps an item with the pinyin of its chinese() text, so that a list of items can be sorted
 * alphabetically and grouped by initial. The initial is an upper-case letter A-Z, or '#' for
 * text that does not start with a letter; '#' sorts after all letters.
 */
public class CNPinyin<T extends CN> implements Serializable, Comparable<CNPinyin<T>> {

    public static final char DEFAULT_CHAR = '#';

    public final T data;
    /**
     * Upper-case pinyin form of the whole text from CharacterParser (each Chinese character
     * as its initial, other characters kept as they are).
     */
    private final String pinyin;
    private final char firstChar;

    CNPinyin(T data, String pinyin) {
        this.data = data;
        this.pinyin = pinyin == null ? "" : pinyin.toUpperCase();
        char c = this.pinyin.length() > 0 ? this.pinyin.charAt(0) : DEFAULT_CHAR;
        this.firstChar = (c >= 'A' && c <= 'Z') ? c : DEFAULT_CHAR;
    }

    public char getFirstChar() {
        return firstChar;
    }

    @Override
    public int compareTo(CNPinyin<T> other) {
        if (firstChar != other.firstChar) {
            if (firstChar == DEFAULT_CHAR) return 1;
            if (other.firstChar == DEFAULT_CHAR) return -1;
            return firstChar < other.firstChar ? -1 : 1;
        }
        int c = pinyin.compareTo(other.pinyin);
        if (c != 0) return c;
        String a = data == null ? "" : String.valueOf(data.chinese());
        String b = other.data == null ? "" : String.valueOf(other.data.chinese());
        return a.compareTo(b);
    }

    @Override
    public String toString() {
        return firstChar + " " + pinyin;
    }
}
