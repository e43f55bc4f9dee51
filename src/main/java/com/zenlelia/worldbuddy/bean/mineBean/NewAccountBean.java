package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** Withdrawal records of the account: the endpoint of TurnOverBean, filtered to withdrawals. */
public class NewAccountBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String created_at;
        private String money;
        /** The withdrawal's review state. */
        private String status;

        public String getCreated_at() {
            return created_at;
        }

        public String getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }
    }
}
