package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** The users this user follows. */
public class MyFollowListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int u_id;
        /** The followed user. */
        private int related_u_id;
        private UserInfoPublicBean user_info_public;

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public int getRelated_u_id() {
            return related_u_id;
        }

        public void setRelated_u_id(int related_u_id) {
            this.related_u_id = related_u_id;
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
