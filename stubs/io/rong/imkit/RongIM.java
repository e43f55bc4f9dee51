// Stand-in for RongCloud IM (io.rong, kit 2.x shape). No messaging service here: connect() checks the
// token only, the user-info provider is kept and asked (by the conversation screen), and starting a
// chat opens the app's own conversation screen through
// rong://<package>/conversation/<type>?targetId=..&title=.. (ACTION_VIEW), which the app declares.
// Callbacks come on the main thread.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;
    private static final Map<String, UserInfo> sUserInfoCache = new HashMap<>();
    private static Handler sMain;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Keeps the provider; with isCacheUserInfo its answers are cached until refreshed. */
    public static synchronized void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
        sUserInfoCache.clear();
    }

    /**
     * Connects with a token. An empty token reports onTokenIncorrect. Any other token connects and
     * reports onSuccess with the user id the token carries: the text before its first ':' (a token
     * "42:secret" is user "42"); a token without ':' is the user id itself.
     */
    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        final String userId = TextUtils.isEmpty(token) ? null
                : (token.indexOf(':') >= 0 ? token.substring(0, token.indexOf(':')) : token);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(userId)) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(userId);
                }
            }
        });
        return INSTANCE;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startCustomerServiceChat(Context context, String targetId, String title, CSCustomServiceInfo info) {
        startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, targetId, title);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (RongIM.class) {
            if (userInfo != null && userInfo.getUserId() != null) {
                sUserInfoCache.put(userInfo.getUserId(), userInfo);
            }
        }
    }

    /** The cached info of that user, else the provider's answer, else null. */
    public UserInfo getUserInfo(String userId) {
        synchronized (RongIM.class) {
            UserInfo info = sUserInfoCache.get(userId);
            if (info == null && sUserInfoProvider != null && userId != null) {
                info = sUserInfoProvider.getUserInfo(userId);
                if (info != null && sCacheUserInfo) {
                    sUserInfoCache.put(userId, info);
                }
            }
            return info;
        }
    }

    private static void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || TextUtils.isEmpty(targetId)) {
            throw new IllegalArgumentException("context and targetId are required");
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static synchronized void post(Runnable r) {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        sMain.post(r);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
