package com.zenlelia.worldbuddy.utils;

import com.zenlelia.worldbuddy.bean.SortModel;

import java.util.Comparator;

/**
 * Orders list rows A-Z by their sort letter, "#" rows last; rows under the same letter by the
 * pinyin initials of their names, then by the names themselves.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String l1 = String.valueOf(o1.getSortLetters());
        String l2 = String.valueOf(o2.getSortLetters());
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        CharacterParser parser = CharacterParser.getInstance();
        String n1 = String.valueOf(o1.getName());
        String n2 = String.valueOf(o2.getName());
        int c = parser.getSelling(n1).compareToIgnoreCase(parser.getSelling(n2));
        return c != 0 ? c : n1.compareTo(n2);
    }
}
