package com.zenlelia.worldbuddy.utils;

import com.zenlelia.worldbuddy.bean.SortModel;

import java.util.Comparator;

/**
 * Orders list rows A-Z by their sort letter, "#" rows last; rows under the same letter by the
 * pinyin initials of their names, then by the names themselves. initialOf and compareInitials
 * are that letter order for the other sorted lists.
 */
public class PinyinComparator implements Comparator<SortModel> {

    /** The upper-case first letter of a pinyin or sort letter when it is A-Z, else '#'. */
    public static char initialOf(String pinyin) {
        char c = pinyin == null || pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /** Initials in A-Z order with '#' after all letters; 0 when they are the same. */
    public static int compareInitials(char a, char b) {
        if (a == b) {
            return 0;
        }
        return a == '#' ? 1 : b == '#' ? -1 : a < b ? -1 : 1;
    }

    @Override
    public int compare(SortModel o1, SortModel o2) {
        int letters = compareInitials(initialOf(o1.getSortLetters()), initialOf(o2.getSortLetters()));
        if (letters != 0) {
            return letters;
        }
        CharacterParser parser = CharacterParser.getInstance();
        String n1 = String.valueOf(o1.getName());
        String n2 = String.valueOf(o2.getName());
        int c = parser.getSelling(n1).compareToIgnoreCase(parser.getSelling(n2));
        return c != 0 ? c : n1.compareTo(n2);
    }
}
