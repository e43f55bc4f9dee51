package com.zenlelia.worldbuddy.bean;

/**
 * A row of a letter-indexed list: the shown name, its index letter ("A" to "Z", or "#") and, for
 * school lists, the school it stands for. Lists are sorted by sortLetters.
 */
public class SortModel {

    private String name;
    private String sortLetters;
    /** Null for rows made from plain names. */
    private SelectSchoolInfo.DataBean.SchoolBean schoolBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public SelectSchoolInfo.DataBean.SchoolBean getSchoolBean() {
        return schoolBean;
    }

    public void setSchoolBean(SelectSchoolInfo.DataBean.SchoolBean schoolBean) {
        this.schoolBean = schoolBean;
    }
}
