package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A list of articles at the address the caller gives, shown from the last answer kept for it. */
@RunWith(RobolectricTestRunner.class)
public class NewStrategyDetailActivityTest {

    private static final String URL = MyUrl.BASE_URL + "article/list?type=2";
    private static final String ARTICLES = "{\"code\":200,\"data\":{\"data\":["
            + "{\"ra_id\":41,\"u_id\":3,\"ra_title\":\"签证面试\",\"ra_img\":\"\",\"ra_time\":\"2019-04-01\",\"ra_fabulous\":2},"
            + "{\"ra_id\":42,\"u_id\":3,\"ra_title\":\"租房指南\",\"ra_img\":\"\",\"ra_time\":\"2019-04-02\",\"ra_fabulous\":0}]}}";

    private static NewStrategyDetailActivity open() {
        return Screens.start(NewStrategyDetailActivity.class, new Intent().putExtra("url", URL));
    }

    @Test
    public void theKeptArticlesAreListed() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), URL, ARTICLES);
        NewStrategyDetailActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rec_w_image);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = Offline.row(list, 1);
        assertEquals("租房指南", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // tapping a row cannot be tested: the list's adapter has the application context, and
        // starting the details screen from it throws (reported)
    }

    @Test
    public void backCloses() {
        NewStrategyDetailActivity activity = open();
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
