package com.zenlelia.worldbuddy.view.cityList.adapter;

import android.content.Context;

import com.zenlelia.worldbuddy.view.cityList.bean.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns plain names into Contact items for the city list.
 */
public class TestUtils {

    private TestUtils() {
    }

    /**
     * One Contact per non-empty name, in the given order. A null array gives an empty list.
     */
    public static List<Contact> contactList(Context context, String[] names) {
        List<Contact> contacts = new ArrayList<>();
        if (names == null) return contacts;
        for (String name : names) {
            if (name == null || name.trim().length() == 0) continue;
            contacts.add(new Contact(name.trim()));
        }
        return contacts;
    }
}
