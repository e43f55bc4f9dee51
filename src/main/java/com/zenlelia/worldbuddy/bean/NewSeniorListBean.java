/*
 * Mirrors one page of the senior-help list reply: a status code, then under data the next-page
 * link and the page's entries. Each entry holds its content, media URLs, counters, price, creation
 * time, album, skill ids, skill names with images and the author's public profile. Fields have no
 * setters, so only a reader that fills fields directly gives them values.
 */
package com.zenlelia.worldbuddy.bean;

import java.util.List;

/** One page of the senior-help list. data.next_page_url is empty or null on the last page. */
public class NewSeniorListBean {

    /**
     * Reply status; nothing here checks it, so test it before reading data.
     */
    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * The page wrapper, whose own data list holds the entries, so entry i is
     * getData().getData().get(i).
     */
    public static class DataBeanX {

        private String next_page_url;
        private List<DataBean> data;

        public String getNext_page_url() {
            return next_page_url;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * Entry id as an int, the same type as the detail bean's aboutId.
             */
            private int id;
            private String content;
            /** Cover image URL. */
            private String image;
            /** Video URL; an entry without video has an empty string. */
            private String video;
            /** The rating, 0 to 5. */
            private int comment;
            private int follow;
            private int collection;
            private int activity;
            /**
             * Price as text; nothing here parses it into a number.
             */
            private String price;
            /**
             * Creation time as a string, kept in whatever format the reply uses.
             */
            private String created_at;
            /**
             * No default list is set, so a reply without album leaves this null.
             */
            private List<String> album;
            /**
             * Skill ids as strings; their names and images come in skill_list_info.
             */
            private List<String> skill_list;
            private List<SkillListInfoBean> skill_list_info;
            /**
             * The author's profile. Its u_id is an int, while the detail bean keeps the viewer's
             * u_id as a string.
             */
            private UserInfoPublicBean user_info_public;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public String getVideo() {
                return video;
            }

            public int getComment() {
                return comment;
            }

            public int getFollow() {
                return follow;
            }

            public int getCollection() {
                return collection;
            }

            public int getActivity() {
                return activity;
            }

            public String getPrice() {
                return price;
            }

            public String getCreated_at() {
                return created_at;
            }

            public List<String> getAlbum() {
                return album;
            }

            public List<String> getSkill_list() {
                return skill_list;
            }

            public List<SkillListInfoBean> getSkill_list_info() {
                return skill_list_info;
            }

            public UserInfoPublicBean getUser_info_public() {
                return user_info_public;
            }

            public static class UserInfoPublicBean {

                private int u_id;
                private String u_nickname;
                private String u_img;
                /**
                 * Sex as an int here, but as a string in GrzlBean.
                 */
                private int u_sex;
                private String from_location;
                private String profession;
                private String school;

                public int getU_id() {
                    return u_id;
                }

                public String getU_nickname() {
                    return u_nickname;
                }

                public String getU_img() {
                    return u_img;
                }

                public int getU_sex() {
                    return u_sex;
                }

                public String getFrom_location() {
                    return from_location;
                }

                public String getProfession() {
                    return profession;
                }

                public String getSchool() {
                    return school;
                }
            }

            /**
             * A skill's display name and image.
             */
            public static class SkillListInfoBean {

                private String name;
                private String img;

                public String getName() {
                    return name;
                }

                public String getImg() {
                    return img;
                }
            }
        }
    }
}
