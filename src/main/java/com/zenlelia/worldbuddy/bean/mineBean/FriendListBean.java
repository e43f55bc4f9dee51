/*
 * Holds the user's chat friends. Each row pairs the friend's id with a nested public profile
 * giving nickname and avatar; a row without that profile returns null from getUser_info_public, so
 * reading a name needs a null check first.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** The user's chat friends. */
public class FriendListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /** The friend's user id, also the chat target id. */
        private int rel_u_id;
        private UserInfoPublicBean user_info_public;

        public int getRel_u_id() {
            return rel_u_id;
        }

        public UserInfoPublicBean getUser_info_public() {
            return user_info_public;
        }

        public static class UserInfoPublicBean {

            private String u_nickname;
            private String u_img;

            public String getU_nickname() {
                return u_nickname;
            }

            public String getU_img() {
                return u_img;
            }
        }
    }
}
