// Stand-in for ShareSDK (share and third-party sign-in). No platform client exists here: a share is
// reported complete; a sign-in (showUser) completes only with the account that the system property
// "sharesdk.account" names, as "userId:userName:iconUrl", and without it reports the client as missing.
// Listener calls come on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** Action codes given to the listener. */
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static Handler sMain;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** True when a client account is named (see the class comment). */
    public boolean isClientValid() {
        return namedAccount() != null;
    }

    /** True after a sign-in, until removeAccount. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null);
    }

    public void share(ShareParams params) {
        final HashMap<String, Object> result = new HashMap<>();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, result);
                }
            }
        });
    }

    /** Signs in with the named account and reports its user info; the account argument is not used. */
    public void showUser(String account) {
        final String[] named = namedAccount();
        if (named != null) {
            db.set(named[0], named[1], named[2]);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (named == null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR,
                            new IllegalStateException(getName() + " client is not installed"));
                } else {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("id", named[0]);
                    result.put("nickname", named[1]);
                    result.put("icon", named[2]);
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, result);
                }
            }
        });
    }

    /** {userId, userName, iconUrl} from the setting, or null when it is unset or has no user id. */
    private static String[] namedAccount() {
        String value = System.getProperty("sharesdk.account");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(":", 3);
        if (parts[0].trim().isEmpty()) {
            return null;
        }
        return new String[]{parts[0].trim(), parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : ""};
    }

    private static synchronized void post(Runnable r) {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        sMain.post(r);
    }

    /** What to share; the stand-in shares nowhere, so it takes the parts without keeping them. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setShareType(int shareType) {
        }
    }
}
