/*
 * Describes a list response of activity records, each with identifiers, text fields for title,
 * place, times, payment and image, numeric status and sex codes, and a nested tag object. Every
 * member is read-only from Java and filled only by deserialization, so any field missing from the
 * response stays 0 or null.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

public class AppointActiveListBean {

    /**
     * Null rather than an empty list when the response has no data entry, so callers must check
     * before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /** 1..8, the activity kind */
        private int class_id;
        private String title;
        private String position;
        private String start;
        private String end;
        private String type;
        private int status;
        private String content;
        private String payment;
        /**
         * Kept apart from start and end; all three are raw strings with no parsing or format check
         * here.
         */
        private String start_time;
        private int sex;
        private String img;
        private String flight;
        private String estimate;
        /**
         * Nested object holding only a title; null when the response omits it, so
         * getInvite_tags().getTitle() needs a check first.
         */
        private InviteTagsBean invite_tags;

        public int getId() {
            return id;
        }

        public int getClass_id() {
            return class_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPosition() {
            return position;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getPayment() {
            return payment;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getSex() {
            return sex;
        }

        public String getImg() {
            return img;
        }

        public String getFlight() {
            return flight;
        }

        public String getEstimate() {
            return estimate;
        }

        public InviteTagsBean getInvite_tags() {
            return invite_tags;
        }

        public static class InviteTagsBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
