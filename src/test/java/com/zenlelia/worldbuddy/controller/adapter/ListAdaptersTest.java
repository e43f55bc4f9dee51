package com.zenlelia.worldbuddy.controller.adapter;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointTogetherBean;
import com.zenlelia.worldbuddy.bean.homePageBean.BannerBean;
import com.zenlelia.worldbuddy.bean.mineBean.OrderBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zenlelia.worldbuddy.view.cell.NewHomeBannerCell;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointMessageActivity;
import com.zenlelia.worldbuddy.view.minePage.FinishOrderActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zenlelia.worldbuddy.view.minePage.OrderAssessmentActivity;
import com.zenlelia.worldbuddy.view.minePage.PayOrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Rows of three lists: service orders (OrderListAdapter), the partners on the home page
 * (PeerPageAdapter) and the home banner pager (UltraPagerAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    // ---------------------------------------------------------------- service orders

    private static OrderBean.DataBean order(String id, String status) {
        return new Gson().fromJson("{\"or_id\":\"" + id + "\",\"f_img\":\"http://img.example/o.png\","
                + "\"f_name\":\"机场接机\",\"or_price\":\"300\",\"status\":\"" + status + "\"}", OrderBean.DataBean.class);
    }

    private static ListView orders(Activity activity) {
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(new OrderListAdapter(activity, Arrays.asList(
                order("1", "500"), order("2", "100"), order("3", "110"), order("4", "111"))));
        layOut(list);
        return list;
    }

    @Test
    public void anOrderRowShowsTheServiceThePriceAndTheState() {
        ListView list = orders(host());
        assertEquals("机场接机", text(list.getChildAt(0), R.id.tv_content));
        assertEquals("￥300元", text(list.getChildAt(0), R.id.tv_price));
        assertEquals("待付款", text(list.getChildAt(0), R.id.tv_state));
        assertEquals("进行中", text(list.getChildAt(1), R.id.tv_state));
        assertEquals("立即评价", text(list.getChildAt(2), R.id.tv_state));
        assertEquals("已完成", text(list.getChildAt(3), R.id.tv_state));
    }

    @Test
    public void eachOrderStateLeadsToItsOwnScreen() {
        Activity activity = host();
        ListView list = orders(activity);
        list.getChildAt(0).findViewById(R.id.tv_state).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderDetailsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("or_id"));
        list.getChildAt(1).findViewById(R.id.tv_state).performClick();
        assertNull(nextScreen(activity));
        list.getChildAt(2).findViewById(R.id.tv_state).performClick();
        assertEquals(OrderAssessmentActivity.class.getName(), nextScreen(activity));
        list.getChildAt(3).findViewById(R.id.tv_state).performClick();
        assertEquals(FinishOrderActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void deleteNamesTheRow() {
        ListView list = orders(host());
        list.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        assertEquals("删除了第2", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- partners

    private static AppointTogetherBean.DataBean partner(int id, String lat, String lng) {
        String where = lat == null ? "" : ",\"latitude\":\"" + lat + "\",\"longitude\":\"" + lng + "\"";
        return new Gson().fromJson("{\"u_id\":" + id + ",\"u_nickname\":\"小美\",\"u_age\":22,\"u_sex\":2,"
                + "\"constellation\":\"狮子座\"" + where + "}", AppointTogetherBean.DataBean.class);
    }

    private static RecyclerView partners(Activity activity) {
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new PeerPageAdapter(activity, Arrays.asList(partner(5, null, null), partner(6, "0.0", "1.0"))));
        layOut(list);
        return list;
    }

    @Test
    public void aPartnerCardShowsNameAgeAndHowFar() {
        RecyclerView list = partners(host());
        assertEquals("小美", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("22", text(list.getChildAt(0), R.id.tv_age));
        assertEquals("未知", text(list.getChildAt(0), R.id.tv_location));
        // Without a fix the device is taken to be at (0, 0): one degree of longitude is about 111 km.
        assertEquals("km", text(list.getChildAt(1), R.id.tv_unit));
        double km = Double.parseDouble(text(list.getChildAt(1), R.id.tv_location));
        assertEquals(111.3, km, 0.5);
    }

    @Test
    public void aPartnerCardSignedOutOpensTheSignIn() {
        Activity activity = host();
        partners(activity).getChildAt(1).findViewById(R.id.ll_appoint).performClick();
        assertEquals(LoginPageActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void aPartnerCardSignedInOpensThatPartner() {
        Activity activity = host();
        CacheUtils.putBoolean(activity, "isLogin", true);
        partners(activity).getChildAt(1).findViewById(R.id.img_photo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("u_id", 0));
    }

    // ---------------------------------------------------------------- banner pager

    private static ViewPager banners(Activity activity) {
        BannerBean bean = new Gson().fromJson("{\"code\":200,\"data\":{\"data\":["
                + "{\"b_id\":1,\"b_title\":\"新生季\",\"b_url\":\"http://web.example/1\",\"b_img\":\"http://img.example/1.png\"},"
                + "{\"b_id\":2,\"b_title\":\"易思汇\",\"b_url\":\"http://web.example/2\",\"b_img\":\"http://img.example/2.png\"}]}}",
                BannerBean.class);
        NewHomeBannerCell.ViewModel model = new NewHomeBannerCell.ViewModel();
        model.setBannerBean(bean);
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new UltraPagerAdapter(false, model));
        layOut(pager);
        return pager;
    }

    private static View page(ViewPager pager, int index) {
        return ((ViewGroup) pager).getChildAt(index);
    }

    @Test
    public void theBannerPagerHasAPagePerBanner() {
        ViewPager pager = banners(host());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void aBannerTappedSignedOutOpensTheSignIn() {
        Activity activity = host();
        page(banners(activity), 0).performClick();
        assertEquals("点击banner:0", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginPageActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void aBannerTappedSignedInOpensItsPage() {
        Activity activity = host();
        CacheUtils.putBoolean(activity, "isLogin", true);
        page(banners(activity), 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageHomeImgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("b_id"));
        assertEquals("易思汇", next.getStringExtra("b_title"));
        assertEquals("http://web.example/2", next.getStringExtra("b_url"));
    }
}
