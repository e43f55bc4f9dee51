/*
 * Models a skill list nested as data.data, each entry an int id and a name, both with setters so
 * entries can be created or renamed in code.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Skills for the skill filter and the release form.
 */
public class FamousSkillListBean {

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
             * Primitive, so an entry without an id reads 0.
             */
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
    }
}
