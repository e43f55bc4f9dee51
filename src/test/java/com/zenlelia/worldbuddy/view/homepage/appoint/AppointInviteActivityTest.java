package com.zenlelia.worldbuddy.view.homepage.appoint;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One appointment someone posted, shown from what the list handed over, with the button to join it. */
@RunWith(RobolectricTestRunner.class)
public class AppointInviteActivityTest {

    @Before
    public void signedIn() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "8");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "t8");
    }

    private static Intent appointment(String category, String payment, int sex, String poster) {
        return new Intent().putExtra("name", "小红").putExtra("message", "一起吃饭吧").putExtra("content", "周末午饭")
                .putExtra("time", "2030-05-01 12:00").putExtra("appointtitle", category).putExtra("payment", payment)
                .putExtra("sex", sex).putExtra("title", "火锅").putExtra("position", "Chinatown").putExtra("type", "睡衣趴")
                .putExtra("start", "LA").putExtra("end", "SF").putExtra("classId", 2).putExtra("r_id", "31")
                .putExtra("u_id", poster);
    }

    private static AppointInviteActivity open(Intent intent) {
        return Screens.start(AppointInviteActivity.class, intent);
    }

    @Test
    public void thePostedAppointmentIsShown() {
        AppointInviteActivity activity = open(appointment("美食", "3", 2, "5"));
        assertEquals("小红", text(activity, R.id.tv_name));
        assertEquals("一起吃饭吧", text(activity, R.id.tv_message));
        assertEquals("周末午饭", text(activity, R.id.tv_content));
        assertEquals("时间 2030-05-01 12:00", text(activity, R.id.tv_time));
        assertEquals("火锅 - Chinatown", text(activity, R.id.tv_position));
        assertEquals("AA制", text(activity, R.id.tv_pay));
        assertEquals("仅限女性", text(activity, R.id.tv_sex));
    }

    @Test
    public void thePlaceLineDependsOnTheCategory() {
        assertEquals("睡衣趴 - Chinatown", text(open(appointment("开趴", "1", 0, "5")), R.id.tv_position));
        assertEquals("图书馆 - Chinatown", text(open(appointment("图书馆", "1", 0, "5")), R.id.tv_position));
        assertEquals("LA - SF", text(open(appointment("旅行", "1", 0, "5")), R.id.tv_position));
        assertEquals("游戏 - 火锅", text(open(appointment("游戏", "1", 0, "5")), R.id.tv_position));
    }

    @Test
    public void whoPaysAndWhoMayComeAreSpelledOut() {
        AppointInviteActivity youPay = open(appointment("美食", "1", 1, "5"));
        assertEquals("你买单", text(youPay, R.id.tv_pay));
        assertEquals("仅限男性", text(youPay, R.id.tv_sex));
        AppointInviteActivity iPay = open(appointment("美食", "2", 0, "5"));
        assertEquals("我买单", text(iPay, R.id.tv_pay));
        assertEquals("不限", text(iPay, R.id.tv_sex));
    }

    @Test
    public void nobodyCanJoinTheirOwnAppointment() {
        assertEquals(View.GONE, open(appointment("美食", "1", 0, "8")).findViewById(R.id.tv_join).getVisibility());
        assertEquals(View.VISIBLE, open(appointment("美食", "1", 0, "5")).findViewById(R.id.tv_join).getVisibility());
    }

    @Test
    public void backCloses() {
        AppointInviteActivity activity = open(appointment("美食", "1", 0, "5"));
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
