/*
 * Holds a list of comments, each pairing its text with a nested lxuser object carrying the
 * commenter's nickname and avatar; a row whose lxuser is absent returns null from getLxuser, so a
 * reader of the name checks it first.
 */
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

    public static class DataBean {

        private String c_content;
        private LxuserBean lxuser;

        public String getC_content() {
            return c_content;
        }

        public LxuserBean getLxuser() {
            return lxuser;
        }

        public static class LxuserBean {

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
