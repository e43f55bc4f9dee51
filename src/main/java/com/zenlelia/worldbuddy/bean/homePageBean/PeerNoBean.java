/*
 * Holds the liker row for a travel-mate post with no comments. It matches PeerDetailsBean's liker
 * row field for field, yet it is a separate type, so a list of one cannot be passed where a list
 * of the other is expected.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

/**
 * A travel-mate post without comments: its likers (DataBean.UserlistBean), the only type callers use.
 */
public class PeerNoBean {

    public static class DataBean {

        public static class UserlistBean {

            private String u_id;
            private String u_nickname;

            public String getU_id() {
                return u_id;
            }

            public void setU_id(String u_id) {
                this.u_id = u_id;
            }

            public String getU_nickname() {
                return u_nickname;
            }

            public void setU_nickname(String u_nickname) {
                this.u_nickname = u_nickname;
            }
        }
    }
}
