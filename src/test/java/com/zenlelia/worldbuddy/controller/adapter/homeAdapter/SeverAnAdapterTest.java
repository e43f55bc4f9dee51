package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.ServeAnBean;
import com.zenlelia.worldbuddy.view.homepage.DetaiSerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The landing-service cases on the home page: a row per case, a tap opens the case. */
@RunWith(RobolectricTestRunner.class)
public class SeverAnAdapterTest {

    private static ServeAnBean.DataBean serviceCase(String id, String trip) {
        return new Gson().fromJson("{\"case_id\":\"" + id + "\",\"case_img\":\"http://img.example/c.png\","
                + "\"trip\":\"" + trip + "\",\"number\":\"12\"}", ServeAnBean.DataBean.class);
    }

    private static RecyclerView cases(Activity activity) {
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SeverAnAdapter(activity, Arrays.asList(serviceCase("8", "洛杉矶接机"), serviceCase("9", "纽约租房"))));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    @Test
    public void aCaseShowsTheTripAndHowManyStudents() {
        View row = cases(Robolectric.buildActivity(Activity.class).setup().get()).getChildAt(1);
        assertEquals("纽约租房", ((TextView) row.findViewById(R.id.tv_image_info)).getText().toString());
        assertEquals("12位学生", ((TextView) row.findViewById(R.id.tv_image_in)).getText().toString());
    }

    @Test
    public void tappingACaseOpensIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cases(activity).getChildAt(1).findViewById(R.id.iv_image_photo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetaiSerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("case_id"));
    }
}
