package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** A page of senior-help orders, seen by the buyer or by the senior. */
public class FamousListStatusBean {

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

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private int id;
            /** The buyer's user id. */
            private int u_id;
            /** 200 requested, 300 accepted, 500 refused, ... */
            private int status;
            private String total;
            /** Hours booked. */
            private String duration;
            private String order_number;
            private String created_at;
            /** "yyyy-MM-dd HH:mm:ss". */
            private String start_date;
            /** The buyer. */
            private UserInfoPublicBean user_info_public;
            private PartTimeInfoPublicBean part_time_info_public;
            private SkillInfoPublicBean skill_info_public;
            /** Null until the order has been paid for. */
            private OrderInfoPublicBean order_info_public;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getU_id() {
                return u_id;
            }

            public void setU_id(int u_id) {
                this.u_id = u_id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getOrder_number() {
                return order_number;
            }

            public void setOrder_number(String order_number) {
                this.order_number = order_number;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public UserInfoPublicBean getUser_info_public() {
                return user_info_public;
            }

            public void setUser_info_public(UserInfoPublicBean user_info_public) {
                this.user_info_public = user_info_public;
            }

            public PartTimeInfoPublicBean getPart_time_info_public() {
                return part_time_info_public;
            }

            public void setPart_time_info_public(PartTimeInfoPublicBean part_time_info_public) {
                this.part_time_info_public = part_time_info_public;
            }

            public SkillInfoPublicBean getSkill_info_public() {
                return skill_info_public;
            }

            public void setSkill_info_public(SkillInfoPublicBean skill_info_public) {
                this.skill_info_public = skill_info_public;
            }

            public OrderInfoPublicBean getOrder_info_public() {
                return order_info_public;
            }

            public void setOrder_info_public(OrderInfoPublicBean order_info_public) {
                this.order_info_public = order_info_public;
            }

            public static class UserInfoPublicBean {

                private String u_nickname;
                private String u_img;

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

            /** The senior's offer and the senior. */
            public static class PartTimeInfoPublicBean {

                private int u_id;
                private String price;
                private UserInfoPublicBean user_info_public;

                public int getU_id() {
                    return u_id;
                }

                public void setU_id(int u_id) {
                    this.u_id = u_id;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public UserInfoPublicBean getUser_info_public() {
                    return user_info_public;
                }

                public void setUser_info_public(UserInfoPublicBean user_info_public) {
                    this.user_info_public = user_info_public;
                }
            }

            public static class SkillInfoPublicBean {

                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            public static class OrderInfoPublicBean {

                private int status;
                private String pay_time;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getPay_time() {
                    return pay_time;
                }

                public void setPay_time(String pay_time) {
                    this.pay_time = pay_time;
                }
            }
        }
    }
}
