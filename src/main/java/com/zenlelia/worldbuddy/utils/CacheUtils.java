package com.zenlelia.worldbuddy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Small key/value store of the app (token, u_id, login state, cached JSON of pages ...), kept in
 * one SharedPreferences file.
 */
public class CacheUtils {

    private static final String NAME = "worldbuddy";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The value saved under key, or false when none was saved. */
    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** The value saved under key, or "" when none was saved. */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * What is kept under "u_pdw" for a password: its salted, slow hash (PBKDF2), salted with the phone
     * number kept with it under "u_phone"; null for no password.
     */
    public static String hashPassword(String password, String phone) {
        if (password == null) {
            return null;
        }
        try {
            byte[] salt = ("u_pdw:" + phone).getBytes(StandardCharsets.UTF_8);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 160)).getEncoded();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Removes everything saved (sign-out): token, user ids, flags and cached pages. */
    public static void cleanData(Context context) {
        sp(context).edit().clear().apply();
    }
}
