/*
 * Tests CashierActivity, started with an order intent: its price line, the two mutually exclusive
 * pay methods, the coupon hand-off to DiscountActivity, and the answers that come back from WeChat
 * and Alipay. It borrows setStatic and weChatAnswers from PayScreensTest. The @Before clears
 * Utils.sLastClickTime so a first tap is not dropped as a double tap. The @After clears
 * WXPayEntryActivity's static isPay and errCode so one test's WeChat answer cannot reach the next.
 * BackendRule supplies the coupons and the service order rows.
 */
package com.zenlelia.worldbuddy.view.activity;

import static com.zenlelia.worldbuddy.view.homepage.PayScreensTest.setStatic;
import static com.zenlelia.worldbuddy.view.homepage.PayScreensTest.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.Utils;
import com.zenlelia.worldbuddy.view.homepage.ZfxyActivity;
import com.zenlelia.worldbuddy.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/** The cashier of the service orders: price, method, coupon, and the unpaid answers. */
@RunWith(RobolectricTestRunner.class)
public class CashierActivityTest {

    @Before
    public void freshDoubleTapGuard() throws Exception {
        // Static fields outlive a test in the same JVM. Zero makes the last click look long past,
        // so the first pay tap counts.
        setStatic(Utils.class, "sLastClickTime", 0L);
    }

    @After
    public void noWeChatAnswer() throws Exception {
        // Reset after each test, because weChatAnswers leaves them set.
        setStatic(WXPayEntryActivity.class, "isPay", false);
        setStatic(WXPayEntryActivity.class, "errCode", false);
    }

    private static Intent order() {
        // Every id extra has a distinct value, so the coupon test can tell which extra was
        // forwarded under which key.
        return new Intent()
                .putExtra("or_id", "OR77")
                .putExtra("ma_price", "80")
                .putExtra("pce", "1")
                .putExtra("c_id", "c1")
                .putExtra("car_id", "car2")
                .putExtra("ma_id", "m3")
                .putExtra("j_id", "j4")
                .putExtra("f_id", "f5");
    }

    private static String price(CashierActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_price)).getText().toString();
    }

    @Test
    public void showsTheOrderPriceInDollars() {
        // The ma_price extra "80" is shown in the dollar line.
        assertEquals("价格 : $ 80 美元", price(Screens.start(CashierActivity.class, order())));
    }

    @Test
    public void choosingOneMethodDropsTheOther() {
        CashierActivity activity = Screens.start(CashierActivity.class, order());
        CheckBox alipay = activity.findViewById(R.id.zhifubao_txt);
        CheckBox wechat = activity.findViewById(R.id.weixin_txt);
        wechat.setChecked(true);
        // Checking Alipay after WeChat must uncheck WeChat.
        alipay.setChecked(true);
        assertFalse(wechat.isChecked());
    }

    @Test
    public void payingWithoutAMethodAsksForOne() {
        CashierActivity activity = Screens.start(CashierActivity.class, order());
        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // With no method chosen, the screen only shows a toast and stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCouponOpensTheCouponListWithTheOrderAndItListsTheUsersUsableCoupons() throws Exception {
        // Signs in as user 1, whose usable coupons the discount list should show.
        server.signIn(1);
        CashierActivity activity = Screens.start(CashierActivity.class, order());
        activity.findViewById(R.id.ll_plan_item).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DiscountActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 0 and the id extras are passed on unchanged, except f_id, which travels
        // under the key "stf_id".
        assertEquals(0, started.requestCode);
        assertEquals("c1", started.intent.getStringExtra("c_id"));
        assertEquals("car2", started.intent.getStringExtra("car_id"));
        assertEquals("m3", started.intent.getStringExtra("ma_id"));
        assertEquals("j4", started.intent.getStringExtra("j_id"));
        assertEquals("f5", started.intent.getStringExtra("stf_id"));
        // The recorded intent is replayed into a new DiscountActivity, since Robolectric does not
        // launch it.
        RecyclerView coupons = Screens.start(DiscountActivity.class, started.intent).findViewById(R.id.rv_discount);
        assertTrue(Screens.waitFor(() -> coupons.getAdapter().getItemCount() > 0, 10000));
        assertEquals("9.5 折  1 张  2018-06-01 - 2018-12-31", Screens.text(Lists.row(coupons, 0), R.id.tv_discount_name));
        assertEquals("8.8 折  2 张  2018-07-01 - 2019-01-31", Screens.text(Lists.row(coupons, 1), R.id.tv_discount_name));
        // Exactly two coupons are usable for this user and order, in the order the two rows above
        // show.
        assertEquals(2, coupons.getAdapter().getItemCount());
    }

    @Test
    public void aFailedWeChatAnswerSaysSoAndTheCashierStaysOpen() {
        // setup runs create, start and resume. Pause and stop then mimic leaving for WeChat before
        // weChatAnswers(-1) delivers a failed answer.
        ActivityController<CashierActivity> pay = Robolectric.buildActivity(CashierActivity.class, order()).setup();
        pay.pause().stop();
        WXPayEntryActivity entry = weChatAnswers(-1);
        assertEquals("支付失败，请重试", ((TextView) entry.findViewById(R.id.tv_wx_pay_result)).getText().toString());
        // Coming back through restart after a failure leaves the cashier open.
        pay.restart().start().resume();
        assertFalse(pay.get().isFinishing());
    }

    @Test
    public void comingBackFromAPaidWeChatAnswerClosesTheScreen() throws Exception {
        ActivityController<CashierActivity> pay = Robolectric.buildActivity(CashierActivity.class, order()).setup();
        // Only paused here; after an ERR_OK answer, the resume alone is expected to close the
        // screen.
        pay.pause();
        weChatAnswers(WXPayEntryActivity.ERR_OK);
        pay.resume();
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void termsOpenThePayTermsAndBackCloses() {
        CashierActivity activity = Screens.start(CashierActivity.class, order());
        activity.findViewById(R.id.tv_zfxy).performClick();
        assertEquals(ZfxyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_cashier_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void myUnpaidServiceOrderPaidWithAlipayOrWeChatStaysUnpaid() throws Exception {
        // The intent the unpaid order's page (PayOrderDetailsActivity) builds.
        CashierActivity pay = Screens.start(CashierActivity.class,
                new Intent().putExtra("or_id", "SV1").putExtra("ma_price", "300"));
        ((CheckBox) pay.findViewById(R.id.zhifubao_txt)).setChecked(true);
        // Clears earlier toasts, so the wait below sees only this payment's answer.
        ShadowToast.reset();
        pay.findViewById(R.id.tv_pay).performClick();
        // The server's order string goes to Alipay, which without its app ends neither paid (9000) nor cancelled.
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 30000));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The WeChat tap follows the Alipay one closely, so the double-tap guard is cleared again.
        setStatic(Utils.class, "sLastClickTime", 0L);
        ((CheckBox) pay.findViewById(R.id.weixin_txt)).setChecked(true);
        ShadowToast.reset();
        pay.findViewById(R.id.tv_pay).performClick();
        // The server's prepay fields are good (msg 200); the WeChat app is not there.
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("请查看是否安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // The status is still 500 after both attempts; the backend returns it here as a Long.
        assertEquals(500L, server.backend().row("serve_orders", "or_id", "SV1").get("status"));
    }
}
