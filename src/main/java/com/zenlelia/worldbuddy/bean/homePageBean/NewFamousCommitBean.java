package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Comments on a senior's page.
 */
public class NewFamousCommitBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String c_content;
        private LxuserBean lxuser;

        public String getC_content() {
            return c_content;
        }

        public void setC_content(String c_content) {
            this.c_content = c_content;
        }

        public LxuserBean getLxuser() {
            return lxuser;
        }

        public void setLxuser(LxuserBean lxuser) {
            this.lxuser = lxuser;
        }

        public static class LxuserBean {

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
