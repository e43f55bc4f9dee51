package com.zenlelia.worldbuddy.view.cityList.cn;

import com.zenlelia.worldbuddy.utils.PinyinComparator;

import java.io.Serializable;

/**
 * Wraps an item with the pinyin of its chinese() text, so that a list of items can be sorted
 * alphabetically and grouped by initial. The initial is an upper-case letter A-Z, or '#' for
 * text that does not start with a letter; '#' sorts after all letters.
 */
public class CNPinyin<T extends CN> implements Serializable, Comparable<CNPinyin<T>> {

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
        this.firstChar = PinyinComparator.initialOf(this.pinyin);
    }

    public char getFirstChar() {
        return firstChar;
    }

    @Override
    public int compareTo(CNPinyin<T> other) {
        int initials = PinyinComparator.compareInitials(firstChar, other.firstChar);
        if (initials != 0) return initials;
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
