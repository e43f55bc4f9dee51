/*
 * Holds the user's senior-help entries under two data levels: an outer data wraps the row list, so
 * callers read getData().getData(). Each row has the entry's ids, school, text, price, contact and
 * account fields, its skills in two forms, and the poster's public profile. Most values are text;
 * only id, school_id and u_sex are ints, and they read 0 when missing.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** The user's own senior-help entries (and collected ones). */
public class MyBrotherReleaseListBean {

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

            private int id;
            private int school_id;
            private String school;
            private String content;
            private String created_at;
            /**
             * Text, so a caller parsing it must handle an empty or non-numeric value.
             */
            private String price;
            private String major;
            private String email;
            /**
             * Each contact field reads null if the reply omits it, so only the ones present can be
             * shown.
             */
            private String qq;
            private String wechat;
            /**
             * Account fields, kept apart from the wechat contact above.
             */
            private String account_wechat;
            private String account_alipay;
            private String chinese_high_school;
            private String chinese_domicile;
            private String united_states;
            private String service_mode;
            /**
             * Skills as plain strings, beside skill_list_info, which wraps each name in an object;
             * nothing here checks that the two lists agree in length or order.
             */
            private List<String> skill_list;
            private List<SkillListInfoBean> skill_list_info;
            private UserInfoPublicBean user_info_public;

            public int getId() {
                return id;
            }

            public int getSchool_id() {
                return school_id;
            }

            public String getSchool() {
                return school;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getPrice() {
                return price;
            }

            public String getMajor() {
                return major;
            }

            public String getEmail() {
                return email;
            }

            public String getQq() {
                return qq;
            }

            public String getWechat() {
                return wechat;
            }

            public String getAccount_wechat() {
                return account_wechat;
            }

            public String getAccount_alipay() {
                return account_alipay;
            }

            public String getChinese_high_school() {
                return chinese_high_school;
            }

            public String getChinese_domicile() {
                return chinese_domicile;
            }

            public String getUnited_states() {
                return united_states;
            }

            public String getService_mode() {
                return service_mode;
            }

            public List<String> getSkill_list() {
                return skill_list;
            }

            public List<SkillListInfoBean> getSkill_list_info() {
                return skill_list_info;
            }

            public UserInfoPublicBean getUser_info_public() {
                return user_info_public;
            }

            public static class UserInfoPublicBean {

                private String u_nickname;
                private String u_img;
                /**
                 * An int with no mapping here; a missing value reads 0.
                 */
                private int u_sex;

                public String getU_nickname() {
                    return u_nickname;
                }

                public String getU_img() {
                    return u_img;
                }

                public int getU_sex() {
                    return u_sex;
                }
            }

            /**
             * Wraps one skill name; skill_list holds the plain-string form.
             */
            public static class SkillListInfoBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
