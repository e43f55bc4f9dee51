/*
 * Fills a turnover adapter with two hand-built entries, shows it through Lists, and checks each
 * row's time, signed amount and label. It also checks the extras that a tap passes to the account
 * details screen.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.TurnOverBean;
import com.zenlelia.worldbuddy.view.minePage.MyAccountDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Rows of the turnover: when, how much (income with a plus), what for; tap for the details. */
@RunWith(RobolectricTestRunner.class)
public class TurnOverListAdapterTest {

    /**
     * The order number is NO- plus the amount, for example NO-12.5. A null label leaves lxinfo
     * unset, and the test uses that case to check the 流水 fallback.
     */
    private static TurnOverBean.DataBean entry(String money, String what) {
        TurnOverBean.DataBean entry = new TurnOverBean.DataBean();
        entry.setCreated_at("2019-06-01 10:00");
        entry.setMoney(money);
        entry.setOrder_number("NO-" + money);
        if (what != null) {
            TurnOverBean.DataBean.LxinfoBean info = new TurnOverBean.DataBean.LxinfoBean();
            info.setF_name(what);
            entry.setLxinfo(info);
        }
        return entry;
    }

    private static RecyclerView list(Activity host) {
        List<TurnOverBean.DataBean> items = new ArrayList<>();
        items.add(entry("12.5", "接机服务"));
        // The second row has a negative amount and no service info.
        items.add(entry("-3", null));
        return Lists.show(host, new TurnOverListAdapter(host, items));
    }

    @Test
    public void incomeGetsAPlusAndAnEntryWithoutServiceIsTurnover() {
        RecyclerView list = list(Lists.host());
        View income = Lists.row(list, 0);
        assertEquals("2019-06-01 10:00", text(income, R.id.tv_time));
        // The positive amount 12.5 gains a plus sign, while -3 below keeps its own minus.
        assertEquals("+12.5", text(income, R.id.tv_price));
        assertEquals("接机服务", text(income, R.id.tv_status));
        // The row's photo stays hidden.
        assertEquals(View.GONE, income.findViewById(R.id.img_photo).getVisibility());
        View spending = Lists.row(list, 1);
        assertEquals("-3", text(spending, R.id.tv_price));
        // With no lxinfo, the label falls back to 流水.
        assertEquals("流水", text(spending, R.id.tv_status));
    }

    @Test
    public void tappingOpensTheEntrysDetails() {
        Activity host = Lists.host();
        RecyclerView list = list(host);
        Lists.row(list, 0).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(MyAccountDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the row's displayed forms: the signed amount +12.5, and the
        // service label passed as state.
        assertEquals("+12.5", details.getStringExtra("price"));
        assertEquals("2019-06-01 10:00", details.getStringExtra("time"));
        assertEquals("NO-12.5", details.getStringExtra("orderNum"));
        assertEquals("接机服务", details.getStringExtra("state"));
    }
}
