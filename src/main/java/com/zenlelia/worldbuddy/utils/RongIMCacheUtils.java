package com.zenlelia.worldbuddy.utils;

import android.net.Uri;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Hands a chat partner's name and avatar to the IM kit's user-info cache, so conversations show
 * them without asking the provider again.
 */
public class RongIMCacheUtils {

    public static void saveCacheUserInfo(String name, String userId, String portrait) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Uri portraitUri = TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait);
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name, portraitUri));
    }
}
