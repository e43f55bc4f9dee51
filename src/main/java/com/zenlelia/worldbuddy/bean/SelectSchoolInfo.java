/*
 * Holds status, info and a list of county groups, each listing SchoolBean entries, as public
 * fields that are read and written directly, without accessors.
 */
package com.zenlelia.worldbuddy.bean;

import java.util.List;

public class SelectSchoolInfo {

    public int status;
    public String info;
    public List<DataBean> data;

    public static class DataBean {

        public String county;
        public List<SchoolBean> school;

        public static class SchoolBean {

            public String s_id;
            public String s_logo;
            public String s_name;
            public String s_named;
            public String s_sort;
        }
    }
}
