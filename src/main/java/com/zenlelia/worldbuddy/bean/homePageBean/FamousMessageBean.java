/*
 * Models one profile response with school, major and a list of id-and-name skill entries. A second
 * nested type holding only an int status sits beside them, but no field here refers to it, so
 * nothing in this class fills it.
 */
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

    public static class DataBean {

        private String school;
        private String major;
        private List<SkillListInfoBean> skill_list_info;

        public String getSchool() {
            return school;
        }

        public String getMajor() {
            return major;
        }

        public List<SkillListInfoBean> getSkill_list_info() {
            return skill_list_info;
        }

        public static class SkillListInfoBean {

            /**
             * Skill entries expose only getters; an id missing from the response reads 0.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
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
        }
    }
}
