/*
 * Holds one user's profile as a single data object: scalar strings and codes, two optional nested
 * objects, and three lists of single-field wrappers for images and tag titles. All fields are
 * read-only from Java and set only through deserialization, so anything missing stays 0 for ints
 * and null for objects, strings and lists.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * A user's profile as the user-info request returns it.
 */
public class AppointMessageBean {

    /**
     * Null when the response carries no data object, so every getter chain must start with a null
     * check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Primitive int: a missing id reads as 0, which cannot be told apart from a real id of 0.
         */
        private int u_id;
        private String u_nickname;
        private String u_img;
        private String u_autograph;
        private String u_phone;
        /** 1 male, 2 female */
        private int u_sex;
        /**
         * Text here, while AppointTogetherBean keeps age as an int, so values cannot move between
         * the two without parsing.
         */
        private String u_age;
        /** null until the first-login form is filled */
        private String birthday;
        private String constellation;
        private String school;
        private String profession;
        private String from_location;
        private String often_location;
        private String offen_region;
        /**
         * Nested object with two strings; null if missing, so check it before calling its getters.
         */
        private XdetailedBean xdetailed;
        /** null when no real-name check was submitted */
        private IdentBean ident;
        /**
         * Each element wraps one string, so a caller wanting plain urls maps every element through
         * getBanner(); the list itself may be null.
         */
        private List<BannerBean> banner;
        private List<LabelBean> label;
        private List<AlbumBean> album;

        public int getU_id() {
            return u_id;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public String getU_img() {
            return u_img;
        }

        public String getU_autograph() {
            return u_autograph;
        }

        public String getU_phone() {
            return u_phone;
        }

        public int getU_sex() {
            return u_sex;
        }

        public String getU_age() {
            return u_age;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getSchool() {
            return school;
        }

        public String getProfession() {
            return profession;
        }

        public String getFrom_location() {
            return from_location;
        }

        public String getOften_location() {
            return often_location;
        }

        public String getOffen_region() {
            return offen_region;
        }

        public XdetailedBean getXdetailed() {
            return xdetailed;
        }

        public IdentBean getIdent() {
            return ident;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<LabelBean> getLabel() {
            return label;
        }

        public List<AlbumBean> getAlbum() {
            return album;
        }

        public static class XdetailedBean {

            private String x_grade;
            private String x_passport;

            public String getX_grade() {
                return x_grade;
            }

            public String getX_passport() {
                return x_passport;
            }
        }

        /**
         * A present IdentBean without a status reads 0, which is none of the listed states.
         */
        public static class IdentBean {

            /** 1, 2 or 3, the real-name check state */
            private int status;
            private String photo1;
            private String photo2;

            public int getStatus() {
                return status;
            }

            public String getPhoto1() {
                return photo1;
            }

            public String getPhoto2() {
                return photo2;
            }
        }

        /**
         * Inside DataBean this nested name shadows the top-level BannerBean of the same package,
         * so code here must use the qualified name to reach the other one.
         */
        public static class BannerBean {

            /** image url */
            private String banner;

            public String getBanner() {
                return banner;
            }
        }

        /**
         * Holds only a title, so turning a label list into text means reading each title.
         */
        public static class LabelBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }

        public static class AlbumBean {

            /** image url */
            private String album;

            public String getAlbum() {
                return album;
            }
        }
    }
}
