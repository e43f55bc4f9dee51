package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.homePageBean.SearchDetailsBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.SearchDetailsAdapter;
import com.zenlelia.worldbuddy.view.serve.StuserVerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Service search results (SearchDetailsActivity, SearchSerachrActivity) and their rows. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultScreensTest {

    private static SearchDetailsActivity search(String keyword) {
        return Screens.start(SearchDetailsActivity.class, new Intent().putExtra("data", keyword));
    }

    @Test
    public void theKeywordStaysInTheSearchBox() {
        SearchDetailsActivity activity = search("接机");
        assertEquals("接机", ((EditText) activity.findViewById(R.id.input_search)).getText().toString());
    }

    @Test
    public void searchingForNothingIsRefused() {
        SearchDetailsActivity activity = search("接机");
        ((EditText) activity.findViewById(R.id.input_search)).setText("");
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("搜索内容不能为空...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchingWhileTheServerIsUnreachableShowsNoResults() throws Exception {
        SearchDetailsActivity activity = search("接机");
        ((EditText) activity.findViewById(R.id.input_search)).setText("租房");
        activity.findViewById(R.id.tv_search).performClick();
        Offline.settle();
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static SearchDetailsBean.DataBean result(String id, String name) {
        return new Gson().fromJson("{\"f_id\":\"" + id + "\",\"f_name\":\"" + name + "\",\"f_type\":\"0\","
                + "\"f_img\":\"http://img.example/" + id + ".png\",\"f_price\":\"120\",\"f_number\":35}",
                SearchDetailsBean.DataBean.class);
    }

    private static RecyclerView results(SearchDetailsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SearchDetailsAdapter(activity, Arrays.asList(result("11", "机场接机"), result("12", "租房指导"))));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    @Test
    public void aResultShowsTheServiceItsUsersAndItsPrice() {
        View row = results(search("接机")).getChildAt(1);
        assertEquals("租房指导", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("35人使用了此项服务", ((TextView) row.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("价格 : $ 120 美元", ((TextView) row.findViewById(R.id.tv_pce)).getText().toString());
    }

    @Test
    public void tappingAResultOpensThatService() {
        SearchDetailsActivity activity = search("接机");
        results(activity).getChildAt(1).findViewById(R.id.startegy_details).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StuserVerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("f_id"));
        assertEquals("租房指导", next.getStringExtra("name"));
        assertEquals("http://img.example/12.png", next.getStringExtra("image"));
    }

    @Test
    public void searchBackCloses() {
        SearchDetailsActivity activity = search("接机");
        activity.findViewById(R.id.iv_search_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchByNameBackCloses() {
        SearchSerachrActivity activity = Screens.start(SearchSerachrActivity.class, new Intent().putExtra("f_name", "接机"));
        activity.findViewById(R.id.iv_search_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
