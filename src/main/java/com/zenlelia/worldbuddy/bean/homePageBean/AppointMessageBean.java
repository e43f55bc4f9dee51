package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * A user's profile as the user-info request returns it.
 */
public class AppointMessageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int u_id;
        private String u_nickname;
        private String u_img;
        private String u_autograph;
        private String u_phone;
        /** 1 male, 2 female */
        private int u_sex;
        private String u_age;
        /** null until the first-login form is filled */
        private String birthday;
        private String constellation;
        private String school;
        private String profession;
        private String from_location;
        private String often_location;
        private String offen_region;
        private XdetailedBean xdetailed;
        /** null when no real-name check was submitted */
        private IdentBean ident;
        private List<BannerBean> banner;
        private List<LabelBean> label;
        private List<AlbumBean> album;

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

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

        public String getU_autograph() {
            return u_autograph;
        }

        public void setU_autograph(String u_autograph) {
            this.u_autograph = u_autograph;
        }

        public String getU_phone() {
            return u_phone;
        }

        public void setU_phone(String u_phone) {
            this.u_phone = u_phone;
        }

        public int getU_sex() {
            return u_sex;
        }

        public void setU_sex(int u_sex) {
            this.u_sex = u_sex;
        }

        public String getU_age() {
            return u_age;
        }

        public void setU_age(String u_age) {
            this.u_age = u_age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getFrom_location() {
            return from_location;
        }

        public void setFrom_location(String from_location) {
            this.from_location = from_location;
        }

        public String getOften_location() {
            return often_location;
        }

        public void setOften_location(String often_location) {
            this.often_location = often_location;
        }

        public String getOffen_region() {
            return offen_region;
        }

        public void setOffen_region(String offen_region) {
            this.offen_region = offen_region;
        }

        public XdetailedBean getXdetailed() {
            return xdetailed;
        }

        public void setXdetailed(XdetailedBean xdetailed) {
            this.xdetailed = xdetailed;
        }

        public IdentBean getIdent() {
            return ident;
        }

        public void setIdent(IdentBean ident) {
            this.ident = ident;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<LabelBean> getLabel() {
            return label;
        }

        public void setLabel(List<LabelBean> label) {
            this.label = label;
        }

        public List<AlbumBean> getAlbum() {
            return album;
        }

        public void setAlbum(List<AlbumBean> album) {
            this.album = album;
        }

        public static class XdetailedBean {

            private String x_grade;
            private String x_passport;

            public String getX_grade() {
                return x_grade;
            }

            public void setX_grade(String x_grade) {
                this.x_grade = x_grade;
            }

            public String getX_passport() {
                return x_passport;
            }

            public void setX_passport(String x_passport) {
                this.x_passport = x_passport;
            }
        }

        public static class IdentBean {

            /** 1, 2 or 3, the real-name check state */
            private int status;
            private String photo1;
            private String photo2;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getPhoto1() {
                return photo1;
            }

            public void setPhoto1(String photo1) {
                this.photo1 = photo1;
            }

            public String getPhoto2() {
                return photo2;
            }

            public void setPhoto2(String photo2) {
                this.photo2 = photo2;
            }
        }

        public static class BannerBean {

            /** image url */
            private String banner;

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }
        }

        public static class LabelBean {

            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public static class AlbumBean {

            /** image url */
            private String album;

            public String getAlbum() {
                return album;
            }

            public void setAlbum(String album) {
                this.album = album;
            }
        }
    }
}
