package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** The user's own senior-help entries (and collected ones). */
public class MyBrotherReleaseListBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private int id;
            private int school_id;
            private String school;
            private String content;
            private String created_at;
            private String price;
            private String major;
            private String email;
            private String qq;
            private String account_wechat;
            private String account_alipay;
            private String chinese_high_school;
            private String chinese_domicile;
            private String united_states;
            private String service_mode;
            private List<String> skill_list;
            private List<SkillListInfoBean> skill_list_info;
            private UserInfoPublicBean user_info_public;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSchool_id() {
                return school_id;
            }

            public void setSchool_id(int school_id) {
                this.school_id = school_id;
            }

            public String getSchool() {
                return school;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getMajor() {
                return major;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getQq() {
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getAccount_wechat() {
                return account_wechat;
            }

            public void setAccount_wechat(String account_wechat) {
                this.account_wechat = account_wechat;
            }

            public String getAccount_alipay() {
                return account_alipay;
            }

            public void setAccount_alipay(String account_alipay) {
                this.account_alipay = account_alipay;
            }

            public String getChinese_high_school() {
                return chinese_high_school;
            }

            public void setChinese_high_school(String chinese_high_school) {
                this.chinese_high_school = chinese_high_school;
            }

            public String getChinese_domicile() {
                return chinese_domicile;
            }

            public void setChinese_domicile(String chinese_domicile) {
                this.chinese_domicile = chinese_domicile;
            }

            public String getUnited_states() {
                return united_states;
            }

            public void setUnited_states(String united_states) {
                this.united_states = united_states;
            }

            public String getService_mode() {
                return service_mode;
            }

            public void setService_mode(String service_mode) {
                this.service_mode = service_mode;
            }

            public List<String> getSkill_list() {
                return skill_list;
            }

            public void setSkill_list(List<String> skill_list) {
                this.skill_list = skill_list;
            }

            public List<SkillListInfoBean> getSkill_list_info() {
                return skill_list_info;
            }

            public void setSkill_list_info(List<SkillListInfoBean> skill_list_info) {
                this.skill_list_info = skill_list_info;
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

            public static class SkillListInfoBean {

                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
