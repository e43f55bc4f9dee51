package com.zenlelia.worldbuddy.view.activity;

import static com.zenlelia.worldbuddy.view.homepage.PayScreensTest.setStatic;
import static com.zenlelia.worldbuddy.view.homepage.PayScreensTest.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.Utils;
import com.zenlelia.worldbuddy.view.homepage.ZfxyActivity;
import com.zenlelia.worldbuddy.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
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
        setStatic(Utils.class, "sLastClickTime", 0L);
    }

    @After
    public void noWeChatAnswer() throws Exception {
        setStatic(WXPayEntryActivity.class, "isPay", false);
        setStatic(WXPayEntryActivity.class, "errCode", false);
    }

    private static Intent order() {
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
        assertEquals("价格 : $ 80 美元", price(Screens.start(CashierActivity.class, order())));
    }

    @Test
    public void choosingOneMethodDropsTheOther() {
        CashierActivity activity = Screens.start(CashierActivity.class, order());
        CheckBox alipay = activity.findViewById(R.id.zhifubao_txt);
        CheckBox wechat = activity.findViewById(R.id.weixin_txt);
        wechat.setChecked(true);
        alipay.setChecked(true);
        assertFalse(wechat.isChecked());
    }

    @Test
    public void payingWithoutAMethodAsksForOne() {
        CashierActivity activity = Screens.start(CashierActivity.class, order());
        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCouponOpensTheCouponListWithTheOrder() {
        CashierActivity activity = Screens.start(CashierActivity.class, order());
        activity.findViewById(R.id.ll_plan_item).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DiscountActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        assertEquals("c1", started.intent.getStringExtra("c_id"));
        assertEquals("car2", started.intent.getStringExtra("car_id"));
        assertEquals("m3", started.intent.getStringExtra("ma_id"));
        assertEquals("j4", started.intent.getStringExtra("j_id"));
        assertEquals("f5", started.intent.getStringExtra("stf_id"));
    }

    @Test
    public void comingBackFromACancelledWeChatAnswerKeepsTheScreenOpen() {
        ActivityController<CashierActivity> pay = Robolectric.buildActivity(CashierActivity.class, order()).setup();
        pay.pause().stop();
        weChatAnswers(WXPayEntryActivity.ERR_USER_CANCEL);
        pay.restart().start().resume();
        assertFalse(pay.get().isFinishing());
    }

    @Test
    public void comingBackFromAPaidWeChatAnswerClosesTheScreen() throws Exception {
        ActivityController<CashierActivity> pay = Robolectric.buildActivity(CashierActivity.class, order()).setup();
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
}
