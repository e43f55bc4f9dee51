package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** Join requests and invitations about the user's appointments (system messages). */
public class AppointAgreeListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /** 1: userinfo is the other side, otherwise userinfob is. */
        private int type;
        private int status;
        private int class_id;
        private String created_at;
        private UserinfoBean userinfo;
        private UserinfoBean userinfob;
        private InviteListBean invite_list;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public UserinfoBean getUserinfob() {
            return userinfob;
        }

        public void setUserinfob(UserinfoBean userinfob) {
            this.userinfob = userinfob;
        }

        public InviteListBean getInvite_list() {
            return invite_list;
        }

        public void setInvite_list(InviteListBean invite_list) {
            this.invite_list = invite_list;
        }

        public static class UserinfoBean {

            private int u_id;
            private String u_nickname;
            private String u_img;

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
        }

        /** The appointment the message is about. */
        public static class InviteListBean {

            private int id;
            private int class_id;
            private String title;
            private String position;
            private String type;
            private String start;
            private String end;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getClass_id() {
                return class_id;
            }

            public void setClass_id(int class_id) {
                this.class_id = class_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }
}
