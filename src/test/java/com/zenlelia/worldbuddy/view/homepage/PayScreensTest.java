/*
 * Tests the three pay screens, each started with an intent built by order() or ticket(). The
 * checks cover the price text, the two mutually exclusive pay method boxes, the guard against a
 * double tap, and coupons returned through NewDiscountActivity. The WeChat answer is delivered
 * through WXPayEntryActivity's static pay flags, which weChatAnswers sets and which a pay screen
 * reads when it resumes. These flags and the last-click time persist across tests, so @Before and
 * @After reset them by reflection. The last test signs in, opens the ticket order list and pays an
 * unpaid order with Alipay, expecting a failure toast and an order that stays unpaid.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.bean.mineBean.TicketListBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.Utils;
import com.zenlelia.worldbuddy.view.activity.NewDiscountActivity;
import com.zenlelia.worldbuddy.view.minePage.TicketOrderActivity;
import com.zenlelia.worldbuddy.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The three pay screens of the home pages (service order, aurora sign-up or senior order, group
 * ticket): the price shown, the choice of a pay method, the coupon, and what an unpaid answer does.
 * Alipay and WeChat both need the server's order first.
 */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    /**
     * The last-click time is reset to 0, so the first tap of each test is never mistaken for a
     * second tap.
     */
    @Before
    public void freshDoubleTapGuard() throws Exception {
        // The guard against double taps is per process; a new app starts without an earlier tap.
        setStatic(Utils.class, "sLastClickTime", 0L);
    }

    /**
     * The WeChat flags are cleared after each test so that a paid answer from one test cannot
     * close a screen in the next.
     */
    @After
    public void noWeChatAnswer() throws Exception {
        setStatic(WXPayEntryActivity.class, "isPay", false);
        setStatic(WXPayEntryActivity.class, "errCode", false);
    }

    /** Sets a static field of the app's code (pay state the app keeps per process); shared with the cashier's test. */
    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The extras every pay screen reads: order id, price, coupon-related ids and the display name.
     * Tests override "name" or add ticket extras where they need to.
     */
    private static Intent order(String price) {
        Intent intent = new Intent();
        intent.putExtra("or_id", "WDSX100");
        intent.putExtra("ma_price", price);
        intent.putExtra("pce", "999");
        intent.putExtra("c_id", "c7");
        intent.putExtra("car_id", "car9");
        intent.putExtra("ma_id", "m3");
        intent.putExtra("j_id", "j2");
        intent.putExtra("f_id", "f5");
        intent.putExtra("name", "名校师兄");
        return intent;
    }

    /**
     * Takes the started coupon request and replies with code 444, the price off and the coupon
     * code.
     */
    private static void returnCoupon(Activity activity, String price, String code) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("price", price).putExtra("coupon_code", code);
        shadowOf(activity).receiveResult(started.intent, 444, data);
    }

    // ---------------------------------------------------------------- service order (PayMethodActivity)

    @Test
    public void serviceOrderShowsTheOrderPriceInDollars() {
        PayMethodActivity activity = Screens.start(PayMethodActivity.class, order("100"));
        // The order price is shown unchanged, with a dollar sign and the word for dollars.
        assertEquals("价格 : $ 100 美元", text(activity, R.id.tv_price));
    }

    @Test
    public void choosingOneMethodDropsTheOther() {
        PayMethodActivity activity = Screens.start(PayMethodActivity.class, order("100"));
        CheckBox alipay = activity.findViewById(R.id.zhifubao_txt);
        CheckBox wechat = activity.findViewById(R.id.weixin_txt);
        // Checking WeChat unchecks Alipay, and checking Alipay again unchecks WeChat.
        alipay.setChecked(true);
        wechat.setChecked(true);
        assertFalse(alipay.isChecked());
        alipay.setChecked(true);
        assertFalse(wechat.isChecked());
    }

    @Test
    public void payingWithoutAMethodAsksForOne() {
        PayMethodActivity activity = Screens.start(PayMethodActivity.class, order("100"));
        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondTapWithinASecondIsIgnored() {
        PayMethodActivity activity = Screens.start(PayMethodActivity.class, order("100"));
        activity.findViewById(R.id.tv_pay).performClick();
        activity.findViewById(R.id.tv_pay).performClick();
        // The second tap falls within a second of the first, so only the first tap's toast is
        // shown.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aCouponOpensTheCouponListWithTheOrderAndLowersThePrice() {
        PayMethodActivity activity = Screens.start(PayMethodActivity.class, order("100"));
        activity.findViewById(R.id.ll_plan_item).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(NewDiscountActivity.class.getName(), started.intent.getComponent().getClassName());
        // The coupon list receives the order's c_id and car_id, and its f_id is passed on under
        // the name stf_id.
        assertEquals("c7", started.intent.getStringExtra("c_id"));
        assertEquals("car9", started.intent.getStringExtra("car_id"));
        assertEquals("f5", started.intent.getStringExtra("stf_id"));
        returnCoupon(activity, "30", "CP30");
        // 100 minus the 30 off gives 70.0; after a coupon the price is shown with a decimal.
        assertEquals("价格 : $ 70.0 美元", text(activity, R.id.tv_price));
    }

    @Test
    public void aCouponWorthMoreThanTheOrderMakesItFree() {
        PayMethodActivity activity = Screens.start(PayMethodActivity.class, order("100"));
        activity.findViewById(R.id.ll_plan_item).performClick();
        returnCoupon(activity, "120", "CP120");
        // A coupon of 120 on a price of 100 would go below zero, so the price shown is 0, without
        // a decimal.
        assertEquals("价格 : $ 0 美元", text(activity, R.id.tv_price));
    }

    @Test
    public void leavingTheCouponListWithoutAChoiceKeepsThePrice() {
        PayMethodActivity activity = Screens.start(PayMethodActivity.class, order("100"));
        activity.findViewById(R.id.ll_plan_item).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data leaves the original price in place.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("价格 : $ 100 美元", text(activity, R.id.tv_price));
    }

    /** WeChat hands its answer to the app's WXPayEntryActivity (a paid one only from here, the tests). */
    public static WXPayEntryActivity weChatAnswers(int errCode) {
        // BaseResp is extended anonymously here so that a response can be built with just an
        // errCode. onResp then sets the entry screen's text and the static pay flags that a
        // resuming pay screen reads.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        BaseResp resp = new BaseResp() {
        };
        resp.errCode = errCode;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void comingBackFromACancelledWeChatAnswerKeepsTheScreenOpen() {
        ActivityController<PayMethodActivity> pay = Robolectric.buildActivity(PayMethodActivity.class, order("100")).setup();
        // The pay screen is paused and stopped first, as when the user leaves for WeChat, and it
        // checks the answer when it comes back.
        pay.pause().stop();
        assertEquals("支付已取消", text(weChatAnswers(WXPayEntryActivity.ERR_USER_CANCEL), R.id.tv_wx_pay_result));
        pay.restart().start().resume();
        assertFalse(pay.get().isFinishing());
    }

    @Test
    public void aPaidWeChatAnswerClosesItsPayScreenAndNoLaterOne() {
        ActivityController<PayMethodActivity> pay = Robolectric.buildActivity(PayMethodActivity.class, order("100")).setup();
        pay.pause().stop();
        assertEquals("支付成功", text(weChatAnswers(WXPayEntryActivity.ERR_OK), R.id.tv_wx_pay_result));
        pay.restart().start().resume();
        assertTrue(pay.get().isFinishing());
        // A pay screen opened after the paid one stays open, so the paid answer closes only one
        // screen.
        assertFalse(Screens.start(PayMethodActivity.class, order("100")).isFinishing());
    }

    @Test
    public void serviceOrderBackClosesAndTermsOpenThePayTerms() {
        PayMethodActivity activity = Screens.start(PayMethodActivity.class, order("100"));
        activity.findViewById(R.id.tv_zfxy).performClick();
        assertEquals(ZfxyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_cashier_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- aurora / senior (AuroraPayMethodActivity)

    @Test
    public void auroraShowsTheNameTheFeeAndNoDiscountYet() {
        Intent intent = order("120");
        intent.putExtra("name", "北极光报名");
        AuroraPayMethodActivity activity = Screens.start(AuroraPayMethodActivity.class, intent);
        assertEquals("北极光报名", text(activity, R.id.tv_name));
        // Before any coupon, the start price and the price both show the full fee, and the
        // discount shows $0.
        assertEquals("$ 120", text(activity, R.id.tv_start_price));
        assertEquals("$ 120", text(activity, R.id.tv_price));
        assertEquals("优惠 $0", text(activity, R.id.tv_discount));
    }

    @Test
    public void auroraCouponShowsTheDiscountAndTheRest() {
        AuroraPayMethodActivity activity = Screens.start(AuroraPayMethodActivity.class, order("120"));
        activity.findViewById(R.id.ll_plan_item).performClick();
        assertEquals(NewDiscountActivity.class.getName(),
                shadowOf(activity).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        returnCoupon(activity, "20", "CP20");
        // After the 20 off, the discount text has two spaces before the dollar sign, and the rest
        // is 120 − 20 = 100.0.
        assertEquals("优惠  $20", text(activity, R.id.tv_discount));
        assertEquals("价格 : $ 100.0", text(activity, R.id.tv_price));
    }

    @Test
    public void auroraCouponAboveTheFeeMakesItFree() {
        AuroraPayMethodActivity activity = Screens.start(AuroraPayMethodActivity.class, order("120"));
        activity.findViewById(R.id.ll_plan_item).performClick();
        returnCoupon(activity, "150", "CP150");
        // A coupon of 150 on a fee of 120 gives a price of 0.
        assertEquals("价格 : $ 0", text(activity, R.id.tv_price));
    }

    @Test
    public void auroraPayingWithoutAMethodAsksForOne() {
        AuroraPayMethodActivity activity = Screens.start(AuroraPayMethodActivity.class, order("120"));
        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void auroraBackFromASeniorOrderJustCloses() {
        AuroraPayMethodActivity activity = Screens.start(AuroraPayMethodActivity.class, order("120"));
        activity.findViewById(R.id.iv_cashier_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void auroraComingBackFromAPaidWeChatAnswerClosesTheScreen() throws Exception {
        ActivityController<AuroraPayMethodActivity> pay =
                Robolectric.buildActivity(AuroraPayMethodActivity.class, order("120")).setup();
        // The aurora screen only needs a pause and a resume around the answer to pick up a paid
        // result.
        pay.pause();
        weChatAnswers(WXPayEntryActivity.ERR_OK);
        pay.resume();
        assertTrue(pay.get().isFinishing());
    }

    // ---------------------------------------------------------------- group ticket (TicketPayActivity)

    private static Intent ticket(int payState) {
        // The ticket uses order() with price 2600 and adds a pay state, a flight message and two
        // travellers. In these tests 100 leaves the ticket payable and 200 marks it as paid.
        Intent intent = order("2600");
        intent.putExtra("paystate", payState);
        intent.putExtra("message", "2019-08-01 12:00:00 北京 - 洛杉矶");
        ArrayList<TicketListBean.DataBean.MemberBean> crew = new ArrayList<>();
        crew.add(member("张三", "E123"));
        crew.add(member("李四", "E456"));
        intent.putExtra("crewMessage", crew);
        return intent;
    }

    private static TicketListBean.DataBean.MemberBean member(String name, String passport) {
        // Travellers are built from JSON, so only the name and passport number are set on the
        // member.
        return new com.google.gson.Gson().fromJson("{\"name\":\"" + name + "\",\"id_card_code\":\"" + passport + "\"}",
                TicketListBean.DataBean.MemberBean.class);
    }

    @Test
    public void ticketShowsTheFlightThePriceAndEveryTraveller() {
        TicketPayActivity activity = Screens.start(TicketPayActivity.class, ticket(100));
        assertEquals("2019-08-01 12:00:00 北京 - 洛杉矶", text(activity, R.id.tv_message));
        assertEquals("¥2600", text(activity, R.id.tv_price));
        RecyclerView crew = activity.findViewById(R.id.rl_message);
        // The list is measured and laid out so that it creates child views that can be read by
        // index.
        crew.measure(0, 0);
        crew.layout(0, 0, 1000, 2000);
        assertEquals(2, crew.getAdapter().getItemCount());
        // Child 1 is the second traveller, and the passport number is shown with its label in
        // front.
        assertEquals("李四", ((TextView) crew.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("护照号：E456", ((TextView) crew.getChildAt(1).findViewById(R.id.tv_huzhao)).getText().toString());
        assertTrue(((Button) activity.findViewById(R.id.tv_pay)).isEnabled());
    }

    @Test
    public void aPaidTicketCannotBePaidAgain() {
        TicketPayActivity activity = Screens.start(TicketPayActivity.class, ticket(200));
        Button pay = activity.findViewById(R.id.tv_pay);
        assertEquals("已支付", pay.getText().toString());
        assertFalse(pay.isEnabled());
    }

    @Test
    public void groupTicketsTakeNoCoupon() {
        TicketPayActivity activity = Screens.start(TicketPayActivity.class, ticket(100));
        activity.findViewById(R.id.ll_plan_item).performClick();
        assertEquals("团购机票不支持优惠券使用！", ShadowToast.getTextOfLatestToast());
        // Group tickets refuse coupons with a toast and never start the coupon list.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ticketPayingWithoutAMethodAsksForOne() {
        TicketPayActivity activity = Screens.start(TicketPayActivity.class, ticket(100));
        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    /**
     * This rule's server serves the ticket order list and the Alipay order for the last test.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aTicketOrderOfMyListPaidWithAlipayComesBackUnpaid() throws Exception {
        // A token and user id in the cache sign user 1 in before the order list loads.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-1-7f3a9c");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "u_id", "1");
        TicketOrderActivity orders = Screens.start(TicketOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.rl_airport_list);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the paid order and row 0 is the unpaid one, which is the one opened.
        assertEquals("已支付", text(Lists.row(list, 1), R.id.tv_discount));
        View unpaid = Lists.row(list, 0);
        assertEquals("MU587", text(unpaid, R.id.tv_model));
        assertEquals("团购中", text(unpaid, R.id.tv_discount));
        unpaid.performClick();
        // The pay screen is started from the intent the order list issued, so its extras come from
        // the server's order.
        TicketPayActivity pay = Screens.start(TicketPayActivity.class, shadowOf(orders).getNextStartedActivity());
        assertEquals("¥11200", text(pay, R.id.tv_price));
        ((CheckBox) pay.findViewById(R.id.zhifubao_txt)).setChecked(true);
        // Earlier toasts are reset so that the wait below only sees the toast from the payment.
        ShadowToast.reset();
        pay.findViewById(R.id.tv_pay).performClick();
        // Without the Alipay app the payment ends neither paid (9000) nor cancelled (6001).
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 30000));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // The backend's order still has status 100, so the failed payment left it unpaid.
        assertEquals(100L, server.backend().row("ticket_orders", "order_number", "T2030121501").get("status"));
    }
}
