package com.zenlelia.worldbuddy.view.minePage;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.bean.strategyBean.NewsAndBigBrotherBean;
import com.zenlelia.worldbuddy.utils.MyUrl;

/**
 * A saved strategy article (collection entry of type "2", c_id being the article's ra_id): the
 * article page and, as on the strategy detail screen itself, its title and time.
 */
public class SclbsxXsActivity extends SavedDetailsActivity {

    public SclbsxXsActivity() {
        super(MyUrl.NEWSBIGBROTHER_URL, MyUrl.NEWSBBROTHER_URL, "收藏攻略详情请求失败--->");
    }

    @Override
    String[] titleAndTime(String response) {
        NewsAndBigBrotherBean bean = new Gson().fromJson(response, NewsAndBigBrotherBean.class);
        return bean == null || bean.getData() == null ? null
                : new String[]{bean.getData().getRa_title(), bean.getData().getRa_time()};
    }
}
