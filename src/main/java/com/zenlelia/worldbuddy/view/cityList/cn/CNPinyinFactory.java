package com.zenlelia.worldbuddy.view.cityList.cn;

import com.zenlelia.worldbuddy.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds CNPinyin wrappers (Chinese characters turned into their pinyin initials by
 * CharacterParser) and sorts them, so items come out grouped A-Z with '#' last.
 */
public class CNPinyinFactory {

    private CNPinyinFactory() {
    }

    /**
     * Returns a new sorted list with one CNPinyin per item; null items are skipped. A null input
     * gives an empty list.
     */
    public static <T extends CN> List<CNPinyin<T>> createCNPinyinList(List<T> list) {
        List<CNPinyin<T>> result = new ArrayList<>();
        if (list == null) return result;
        for (T t : list) {
            if (t == null) continue;
            result.add(createCNPinyin(t));
        }
        Collections.sort(result);
        return result;
    }

    public static <T extends CN> CNPinyin<T> createCNPinyin(T t) {
        String text = t.chinese();
        String pinyin = "";
        if (text != null && text.length() > 0) {
            pinyin = CharacterParser.getInstance().getSelling(text.trim());
        }
        return new CNPinyin<>(t, pinyin);
    }
}
