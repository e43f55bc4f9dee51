package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** The user's chat friends. */
public class FriendListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /** The friend's user id, also the chat target id. */
        private int rel_u_id;
        private UserInfoPublicBean user_info_public;

        public int getRel_u_id() {
            return rel_u_id;
        }

        public void setRel_u_id(int rel_u_id) {
            this.rel_u_id = rel_u_id;
        }

        public UserInfoPublicBean getUser_info_public() {
            return user_info_public;
        }

        public void setUser_info_public(UserInfoPublicBean user_info_public) {
            this.user_info_public = user_info_public;
        }

        public static class UserInfoPublicBean {

            private String u_nickname;
            private String u_img;

            public String getU_nickname() {
                return u_nickname;
            }

            public void setU_nickname(String u_nickname) {
                this.u_nickname = u_nickname;
            }

            public String getU_img() {
                return u_img;
            }

            public void setU_img(String u_img) {
                this.u_img = u_img;
            }
        }
    }
}
