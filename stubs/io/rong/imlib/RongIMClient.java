// Stand-in for RongCloud IM (io.rong, kit 2.x shape): the connection callback types (see RongIM.connect).
package io.rong.imlib;

public class RongIMClient {

    public abstract static class ConnectCallback {

        /** The token is empty or not valid. */
        public abstract void onTokenIncorrect();

        /** Connected as this user id. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
    }
}
