/*
 * Holds a parsed list of follow relations: each row pairs the owner id u_id with the followed
 * user's id and a nested public profile giving that user's nickname and image. The classes have
 * getters only, so nothing here writes the fields.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** The users this user follows. */
public class MyFollowListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int u_id;
        /** The followed user. */
        private int related_u_id;
        private UserInfoPublicBean user_info_public;

        public int getU_id() {
            return u_id;
        }

        public int getRelated_u_id() {
            return related_u_id;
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
