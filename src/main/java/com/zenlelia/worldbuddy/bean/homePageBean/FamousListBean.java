/*
 * Models one page of list entries nested as data.data, each with a record id, a user id, name,
 * school, major, price text, a loosely typed rating and a nested public-user object. Unlike most
 * sibling beans, every field except full_name has a setter, so entries can be built or edited in
 * code as well as parsed.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Seniors offering help, one page.
 */
public class FamousListBean {

    /**
     * Null when data is missing; the list sits one level down, at getData().getData().
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * id and u_id are separate values, and both default to 0 when missing.
             */
            private int id;
            private int u_id;
            private String full_name;
            private String school;
            private String major;
            /** hourly price, a number as text */
            private String price;
            /** rating; may be null, a number or text */
            private Object pf;
            private UserInfoPublicBean user_info_public;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getU_id() {
                return u_id;
            }

            public void setU_id(int u_id) {
                this.u_id = u_id;
            }

            public String getFull_name() {
                return full_name;
            }

            public String getSchool() {
                return school;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public String getMajor() {
                return major;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            /**
             * Returns text: Double.parseDouble("50") gives 50.0, but parsing throws on null or
             * non-numeric input.
             */
            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            /**
             * Typed Object, so callers must check instanceof before casting;
             * String.valueOf(getPf()) gives "null" for a null rating.
             */
            public Object getPf() {
                return pf;
            }

            public void setPf(Object pf) {
                this.pf = pf;
            }

            public UserInfoPublicBean getUser_info_public() {
                return user_info_public;
            }

            public void setUser_info_public(UserInfoPublicBean user_info_public) {
                this.user_info_public = user_info_public;
            }

            /**
             * Holds nickname, avatar and sex code; the object may be null, so check it before
             * reading name or image.
             */
            public static class UserInfoPublicBean {

                private String u_nickname;
                private String u_img;
                private int u_sex;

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

                public int getU_sex() {
                    return u_sex;
                }

                public void setU_sex(int u_sex) {
                    this.u_sex = u_sex;
                }
            }
        }
    }
}
