package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * A senior's profile details with the services offered.
 */
public class FamousMessageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String school;
        private String major;
        private List<SkillListInfoBean> skill_list_info;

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

        public List<SkillListInfoBean> getSkill_list_info() {
            return skill_list_info;
        }

        public void setSkill_list_info(List<SkillListInfoBean> skill_list_info) {
            this.skill_list_info = skill_list_info;
        }

        public static class SkillListInfoBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One free-time slot in the calendar; the time-period adapter reads its status.
         */
        public static class FreeTimeModelBean {

            private int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
