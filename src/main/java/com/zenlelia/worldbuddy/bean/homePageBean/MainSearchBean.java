/*
 * Holds a search response made of a status String, an int code and a list of DataBean entries.
 * Each DataBean carries the same fields as ArticleDetailsBean.DataBean except user_info_public,
 * but the two are separate types and this one is not Serializable, so converting between them
 * means copying field by field.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

public class MainSearchBean {

    private String status;
    /**
     * code is an int, unlike the String code in SanFangBean, so it is compared with == and
     * defaults to 0.
     */
    private int code;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean; it is null until
     * setData is called, so callers must check for null before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Neither this class nor its outer class implements Serializable, so passing either through
     * ObjectOutputStream throws NotSerializableException.
     */
    public static class DataBean {

        /**
         * Int fields such as ra_id, ra_type and is_show read as 0 when unset; String fields such
         * as ra_title and ra_url read as null.
         */
        private int ra_id;
        private String ra_title;
        private String ra_img;
        private String ra_content;
        private String ra_time;
        private int ra_type;
        private int ra_fabulous;
        private int is_show;
        private String ra_url;
        private int u_id;
        private int auditor_u_id;
        private int read_num;

        public int getRa_id() {
            return ra_id;
        }

        public void setRa_id(int ra_id) {
            this.ra_id = ra_id;
        }

        public String getRa_title() {
            return ra_title;
        }

        public void setRa_title(String ra_title) {
            this.ra_title = ra_title;
        }

        public String getRa_img() {
            return ra_img;
        }

        public void setRa_img(String ra_img) {
            this.ra_img = ra_img;
        }

        public String getRa_content() {
            return ra_content;
        }

        public void setRa_content(String ra_content) {
            this.ra_content = ra_content;
        }

        public String getRa_time() {
            return ra_time;
        }

        public void setRa_time(String ra_time) {
            this.ra_time = ra_time;
        }

        public int getRa_type() {
            return ra_type;
        }

        public void setRa_type(int ra_type) {
            this.ra_type = ra_type;
        }

        public int getRa_fabulous() {
            return ra_fabulous;
        }

        public void setRa_fabulous(int ra_fabulous) {
            this.ra_fabulous = ra_fabulous;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public String getRa_url() {
            return ra_url;
        }

        public void setRa_url(String ra_url) {
            this.ra_url = ra_url;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public int getAuditor_u_id() {
            return auditor_u_id;
        }

        public void setAuditor_u_id(int auditor_u_id) {
            this.auditor_u_id = auditor_u_id;
        }

        public int getRead_num() {
            return read_num;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }
    }
}
