package com.zenlelia.worldbuddy.view.indexcity.bean;

import com.zenlelia.worldbuddy.utils.CharacterParser;

/**
 * A name of the city index and its pinyin key in upper case, as CharacterParser spells it (the
 * initial of each Chinese character, other characters kept): "北京" gives "BJ", "Boston" gives
 * "BOSTON". Persons sort by that key, so the list groups by first letter, and the index bar jumps
 * to the first Person whose key starts with the touched letter. A key that does not begin with a
 * letter A-Z (a name beginning with a digit or sign, or none) is put under "#".
 */
public class Person implements Comparable<Person> {

    private String name;
    private String pinyin;

    public Person(String name) {
        this.name = name;
        String key = CharacterParser.getInstance().getSelling(name).trim().toUpperCase();
        this.pinyin = key.matches("[A-Z].*") ? key : "#" + key;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int compareTo(Person another) {
        return pinyin.compareTo(another.getPinyin());
    }
}
