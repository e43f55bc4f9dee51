package com.atguigu.refreshlistview;

public final class R {

    public static final class string {
        public static final int app_name = 2131296623;
    }

    public static final class layout {
        public static final int refresh_footer = 2130969107;
        public static final int refresh_header = 2130969108;
    }

    public static final class id {
        public static final int pb_footer_state = 2131756850;
        public static final int ll_pull_down_refresh = 2131756851;
        public static final int iv_header_arrow = 2131756852;
        public static final int pb_header_state = 2131756853;
        public static final int tv_header_state = 2131756854;
        public static final int tv_header_time = 2131756855;
    }

    public static final class drawable {
        public static final int common_listview_headview_red_arrow = 2130837669;
        public static final int custom_progressbar = 2130837674;
    }
}
