package com.zenlelia.worldbuddy.bean;

import java.util.List;

/** One page of the senior-help list. data.next_page_url is empty or null on the last page. */
public class NewSeniorListBean {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private String next_page_url;
        private List<DataBean> data;

        public String getNext_page_url() {
            return next_page_url;
        }

        public void setNext_page_url(String next_page_url) {
            this.next_page_url = next_page_url;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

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
            private String price;
            private String created_at;
            private List<String> album;
            private List<String> skill_list;
            private List<SkillListInfoBean> skill_list_info;
            private UserInfoPublicBean user_info_public;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public int getComment() {
                return comment;
            }

            public void setComment(int comment) {
                this.comment = comment;
            }

            public int getFollow() {
                return follow;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }

            public int getCollection() {
                return collection;
            }

            public void setCollection(int collection) {
                this.collection = collection;
            }

            public int getActivity() {
                return activity;
            }

            public void setActivity(int activity) {
                this.activity = activity;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public List<String> getAlbum() {
                return album;
            }

            public void setAlbum(List<String> album) {
                this.album = album;
            }

            public List<String> getSkill_list() {
                return skill_list;
            }

            public void setSkill_list(List<String> skill_list) {
                this.skill_list = skill_list;
            }

            public List<SkillListInfoBean> getSkill_list_info() {
                return skill_list_info;
            }

            public void setSkill_list_info(List<SkillListInfoBean> skill_list_info) {
                this.skill_list_info = skill_list_info;
            }

            public UserInfoPublicBean getUser_info_public() {
                return user_info_public;
            }

            public void setUser_info_public(UserInfoPublicBean user_info_public) {
                this.user_info_public = user_info_public;
            }

            public static class UserInfoPublicBean {

                private int u_id;
                private String u_nickname;
                private String u_img;
                private int u_sex;
                private String from_location;
                private String profession;
                private String school;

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

                public int getU_sex() {
                    return u_sex;
                }

                public void setU_sex(int u_sex) {
                    this.u_sex = u_sex;
                }

                public String getFrom_location() {
                    return from_location;
                }

                public void setFrom_location(String from_location) {
                    this.from_location = from_location;
                }

                public String getProfession() {
                    return profession;
                }

                public void setProfession(String profession) {
                    this.profession = profession;
                }

                public String getSchool() {
                    return school;
                }

                public void setSchool(String school) {
                    this.school = school;
                }
            }

            public static class SkillListInfoBean {

                private String name;
                private String img;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }
        }
    }
}
