package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.choose;
import static com.zenlelia.worldbuddy.Screens.confirmLatestAlert;
import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.homepage.ticketbuy.AirportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The form for an entrance package: choosers, the two time pickers, and what must be filled. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderMessageActivityTest {

    private static ServiceOrderMessageActivity open() {
        return Screens.start(ServiceOrderMessageActivity.class, new Intent().putExtra("price", "499")
                .putStringArrayListExtra("id", new ArrayList<>(Arrays.asList("1", "3"))).putExtra("idOne", "1"));
    }

    private static ServiceOrderMessageActivity filled() {
        ServiceOrderMessageActivity activity = open();
        type(activity, R.id.et_user_name, "王小明");
        type(activity, R.id.et_xing, "WANG");
        type(activity, R.id.et_ming, "XIAOMING");
        type(activity, R.id.et_telephone, "13800000000");
        type(activity, R.id.et_email, "a@b.example");
        type(activity, R.id.et_air_num, "UA858");
        type(activity, R.id.ed_package_num, "3");
        choose(activity, R.id.tv_school, SchoolActivity.class, 3, 4,
                new Intent().putExtra("a_school", "11").putExtra("name", "UCLA").putExtra("ids", "11"));
        choose(activity, R.id.tv_airport, AirportActivity.class, 4, 4,
                new Intent().putExtra("air_name", "洛杉矶国际机场").putExtra("air_id", "LAX"));
        activity.findViewById(R.id.tv_air_to_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        activity.findViewById(R.id.tv_school_open_time).performClick();
        confirmLatestAlert();
        ((RadioButton) activity.findViewById(R.id.rb_school)).setChecked(true);
        return activity;
    }

    @Test
    public void theChoosersAndPickersFillTheForm() {
        ServiceOrderMessageActivity activity = filled();
        assertEquals("UCLA", text(activity, R.id.tv_school));
        assertEquals("LAX", text(activity, R.id.tv_airport));
        assertTrue(text(activity, R.id.tv_air_to_time).matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}"));
        assertTrue(text(activity, R.id.tv_school_open_time).matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
    }

    @Test
    public void eachMissingFieldIsNamedInOrder() {
        int[] fields = {R.id.et_user_name, R.id.et_xing, R.id.et_ming, R.id.et_telephone, R.id.et_email, R.id.tv_school,
                R.id.et_air_num, R.id.tv_airport, R.id.ed_package_num, R.id.tv_air_to_time, R.id.tv_school_open_time};
        String[] prompts = {"姓名不能为空", "姓不能为空", "名不能为空", "手机号不能为空", "邮箱不能为空", "学校不能为空",
                "航班不能为空", "机场不能为空", "行李不能为空", "落地时间不能为空", "开学时间不能为空"};
        for (int i = 0; i < fields.length; i++) {
            ServiceOrderMessageActivity activity = filled();
            type(activity, fields[i], "");
            activity.findViewById(R.id.btn_pay).performClick();
            assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void whoPicksUpMustBeChosen() {
        ServiceOrderMessageActivity activity = filled();
        ((RadioButton) activity.findViewById(R.id.rb_school)).setChecked(false);
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals("接机方没有选择不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompleteFormAsksForConfirmationAndAnUnreachableServerOpensNoPayment() throws Exception {
        ServiceOrderMessageActivity activity = filled();
        activity.findViewById(R.id.btn_pay).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("信息填写完毕确认定制？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Offline.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backCloses() {
        ServiceOrderMessageActivity activity = open();
        activity.findViewById(R.id.iv_fr).performClick();
        assertTrue(activity.isFinishing());
    }
}
