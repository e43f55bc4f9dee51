/*
 * Models a list of comments, each with an id, a count, text, a time string, an optional zan entry
 * and the commenting user. The count and zan have setters, so code can change them in place after
 * parsing; every other field is read-only.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

public class AppointCommitBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /** like count */
        private int num;
        private String c_content;
        private String addtime;
        /** null when nobody liked it */
        private ZanBean zan;
        private LxuserBean lxuser;

        public int getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        /**
         * Only changes this object; num and zan are separate fields, so setting one leaves the
         * other as it was.
         */
        public void setNum(int num) {
            this.num = num;
        }

        public String getC_content() {
            return c_content;
        }

        public String getAddtime() {
            return addtime;
        }

        public ZanBean getZan() {
            return zan;
        }

        public void setZan(ZanBean zan) {
            this.zan = zan;
        }

        public LxuserBean getLxuser() {
            return lxuser;
        }

        public static class ZanBean {

            private int u_id;

            /**
             * The only constructor, taking a user id: new ZanBean(42) makes an entry for user 42,
             * which can then be attached with setZan.
             */
            public ZanBean(int u_id) {
                this.u_id = u_id;
            }

            public int getU_id() {
                return u_id;
            }
        }

        public static class LxuserBean {

            private int u_id;
            private String u_nickname;
            private String u_img;

            public int getU_id() {
                return u_id;
            }

            public String getU_nickname() {
                return u_nickname;
            }

            public String getU_img() {
                return u_img;
            }
        }
    }
}
