package com.zenlelia.worldbuddy.view.minePage;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.bean.ServeDetailsBean;
import com.zenlelia.worldbuddy.utils.MyUrl;

/**
 * A saved service case (collection entry of type "1"): the case page and, as on the case screen
 * itself, its title and time.
 */
public class SclbDetailsActivity extends SavedDetailsActivity {

    public SclbDetailsActivity() {
        super(MyUrl.SEVERANWV_URL, MyUrl.SEVERDATABANDING_URL, "收藏案例详情请求失败--->");
    }

    @Override
    String[] titleAndTime(String response) {
        ServeDetailsBean bean = new Gson().fromJson(response, ServeDetailsBean.class);
        return bean == null || bean.getData() == null ? null
                : new String[]{bean.getData().getCase_title(), bean.getData().getCase_time()};
    }
}
