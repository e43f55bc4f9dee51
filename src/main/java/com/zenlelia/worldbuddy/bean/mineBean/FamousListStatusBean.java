/*
 * Holds a page of senior-help orders under two data levels, with an outer code and a data object
 * wrapping the row list. Each row carries the order's ids, status, total, hours and times, plus
 * nested records: the buyer, the senior's offer with the senior's own profile, the skill, and the
 * payment. The same UserInfoPublicBean shape serves both buyer and senior, so one display routine
 * can read either. Since order_info_public stays null until payment, readers check it before
 * asking for pay_time.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** A page of senior-help orders, seen by the buyer or by the senior. */
public class FamousListStatusBean {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private int id;
            /** The buyer's user id. */
            private int u_id;
            /** 200 requested, 300 accepted, 500 refused, ... */
            private int status;
            /**
             * Kept as text like price and duration, so computing with any of them needs parsing
             * first.
             */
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

            public int getU_id() {
                return u_id;
            }

            public int getStatus() {
                return status;
            }

            public String getTotal() {
                return total;
            }

            public String getDuration() {
                return duration;
            }

            public String getOrder_number() {
                return order_number;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getStart_date() {
                return start_date;
            }

            public UserInfoPublicBean getUser_info_public() {
                return user_info_public;
            }

            public PartTimeInfoPublicBean getPart_time_info_public() {
                return part_time_info_public;
            }

            public SkillInfoPublicBean getSkill_info_public() {
                return skill_info_public;
            }

            public OrderInfoPublicBean getOrder_info_public() {
                return order_info_public;
            }

            /**
             * Shared by the row's buyer field and the offer's senior field.
             */
            public static class UserInfoPublicBean {

                private String u_nickname;
                private String u_img;

                public String getU_nickname() {
                    return u_nickname;
                }

                public String getU_img() {
                    return u_img;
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

                public String getPrice() {
                    return price;
                }

                public UserInfoPublicBean getUser_info_public() {
                    return user_info_public;
                }
            }

            public static class SkillInfoPublicBean {

                private String name;

                public String getName() {
                    return name;
                }
            }

            /**
             * Its status is the payment record's own int, separate from the row's order status.
             */
            public static class OrderInfoPublicBean {

                private int status;
                private String pay_time;

                public int getStatus() {
                    return status;
                }

                public String getPay_time() {
                    return pay_time;
                }
            }
        }
    }
}
