/*
 * Holds the user's appointment system messages as a list. Each row carries its type and status,
 * its creation time, two user records and the appointment it concerns. Which user record is the
 * other side depends on type, so a reader picks userinfo or userinfob before showing a name or
 * avatar. Both user fields share UserinfoBean, so the same reading code serves either one.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** Join requests and invitations about the user's appointments (system messages). */
public class AppointAgreeListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /** 1: userinfo is the other side, otherwise userinfob is. */
        private int type;
        /**
         * Kept as a raw int; its values are not mapped here, and a missing one reads 0.
         */
        private int status;
        private int class_id;
        private String created_at;
        private UserinfoBean userinfo;
        /**
         * For example, a row with type 2 shows userinfob as the other side, while a row with type
         * 1 shows userinfo.
         */
        private UserinfoBean userinfob;
        private InviteListBean invite_list;

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getClass_id() {
            return class_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public UserinfoBean getUserinfob() {
            return userinfob;
        }

        public InviteListBean getInvite_list() {
            return invite_list;
        }

        /**
         * A missing u_id reads 0, and a missing name or avatar reads null.
         */
        public static class UserinfoBean {

            private int u_id;
            private String u_nickname;
            private String u_img;

            public int getU_id() {
                return u_id;
            }

            public String getU_nickname() {
                return u_nickname;
            }

            public String getU_img() {
                return u_img;
            }
        }

        /** The appointment the message is about. */
        public static class InviteListBean {

            private int id;
            private int class_id;
            private String title;
            private String position;
            /**
             * Held as text, unlike the row's int type.
             */
            private String type;
            private String start;
            private String end;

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

            public String getType() {
                return type;
            }

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }
        }
    }
}
