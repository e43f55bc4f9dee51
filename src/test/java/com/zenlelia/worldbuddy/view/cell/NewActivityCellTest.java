package com.zenlelia.worldbuddy.view.cell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.bean.homePageBean.LearningGuidanceBean;
import com.zenlelia.worldbuddy.view.homepage.LearnGuidanceDetailsActivity;
import com.zenlelia.worldbuddy.view.recycler.RVSimpleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An activity card of the activities tab: tapping it opens the activity with its details. */
@RunWith(RobolectricTestRunner.class)
public class NewActivityCellTest {

    @Test
    public void tappingAnActivityOpensItsDetails() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        host.setContentView(list);
        LearningGuidanceBean page = new Gson().fromJson("{\"data\":{\"data\":[{\"h_id\":63,\"title\":\"开学说明会\","
                + "\"school\":\"UCLA\",\"address\":\"Royce Hall\",\"start_time\":\"2031-08-20 10:00\","
                + "\"content\":\"新生必到\",\"img\":\"\"}]}}", LearningGuidanceBean.class);
        RVSimpleAdapter adapter = new RVSimpleAdapter();
        adapter.add(new NewActivityCell(page.getData().getData().get(0)));
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(0).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(LearnGuidanceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("63", details.getStringExtra("h_id"));
        assertEquals("开学说明会", details.getStringExtra("title"));
        assertEquals("UCLA", details.getStringExtra("school"));
        assertEquals("Royce Hall", details.getStringExtra("address"));
        assertEquals("2031-08-20 10:00", details.getStringExtra("time"));
        assertEquals("新生必到", details.getStringExtra("content"));
    }
}
