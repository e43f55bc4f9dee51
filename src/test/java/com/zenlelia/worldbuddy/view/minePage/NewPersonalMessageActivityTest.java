package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewAgeActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewGradeActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewNiNameActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewPassportActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewProfessionalActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewSchoolActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewSignureActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.PersonalTagsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** One's own profile: the pickers that change a field at once, and the screens for the others. */
@RunWith(RobolectricTestRunner.class)
public class NewPersonalMessageActivityTest {

    @Test
    public void theStarPickerKeepsJustTheSignsName() {
        NewPersonalMessageActivity activity = Screens.start(NewPersonalMessageActivity.class);
        activity.findViewById(R.id.tv_star).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        assertEquals("天秤座", text(activity, R.id.tv_star));
        assertEquals("你选择了天秤座 (9月23日～10月23日)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSexPickerSetsTheChoice() {
        NewPersonalMessageActivity activity = Screens.start(NewPersonalMessageActivity.class);
        activity.findViewById(R.id.tv_sx).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        assertEquals("女", text(activity, R.id.tv_sx));
        assertTrue(!dialog.isShowing());
    }

    private static List<View> all(View root, List<View> out) {
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Chooses the given row in each column of the city picker, then confirms. */
    private static void pickCity(int province, int city, int area) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> columns = new ArrayList<>();
        View confirm = null;
        for (View view : all(picker.getWindow().getDecorView(), new ArrayList<View>())) {
            if (view instanceof ListView) {
                columns.add((ListView) view);
            } else if (view instanceof TextView && "确定".equals(((TextView) view).getText().toString())) {
                confirm = view;
            }
        }
        int[] rows = {province, city, area};
        for (int i = 0; i < 3; i++) {
            ListView column = columns.get(i);
            column.performItemClick(column.getAdapter().getView(rows[i], null, column), rows[i], rows[i]);
        }
        confirm.performClick();
    }

    @Test
    public void theHomeTownPickerWritesProvinceCityAndArea() throws Exception {
        NewPersonalMessageActivity activity = Screens.start(NewPersonalMessageActivity.class);
        activity.findViewById(R.id.edt_come).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 5000));
        pickCity(2, 1, 0);
        assertEquals("广东深圳市南山区", text(activity, R.id.edt_come));
        assertEquals("广东深圳市南山区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUsualPlacePickerWritesACityWithoutAreas() throws Exception {
        NewPersonalMessageActivity activity = Screens.start(NewPersonalMessageActivity.class);
        activity.findViewById(R.id.edt_often_come).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 5000));
        pickCity(4, 0, 0);
        assertEquals("香港香港", text(activity, R.id.edt_often_come));
    }

    private static void assertOpens(int field, Class<?> screen) {
        NewPersonalMessageActivity activity = Screens.start(NewPersonalMessageActivity.class);
        activity.findViewById(field).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachOtherFieldOpensItsOwnScreen() {
        assertOpens(R.id.tv_niName, NewNiNameActivity.class);
        assertOpens(R.id.tv_signure, NewSignureActivity.class);
        assertOpens(R.id.edt_school, NewSchoolActivity.class);
        assertOpens(R.id.edt_professional, NewProfessionalActivity.class);
        assertOpens(R.id.edt_old, NewAgeActivity.class);
        assertOpens(R.id.edt_class, NewGradeActivity.class);
        assertOpens(R.id.edt_huzhao, NewPassportActivity.class);
        assertOpens(R.id.edt_sign, PersonalTagsActivity.class);
    }

    @Test
    public void thePhotoOffersCameraOrAlbumAndTheAlbumOpensThePicker() {
        NewPersonalMessageActivity activity = Screens.start(NewPersonalMessageActivity.class);
        activity.findViewById(R.id.iv_pho_image).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView list = choice.findViewById(R.id.lv_select_dialog);
        assertEquals("拍照", list.getAdapter().getItem(0).toString());
        assertEquals("相册", list.getAdapter().getItem(1).toString());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(NewPersonalMessageActivity.REQUEST_CODE_SELECT, next.requestCode);
        assertTrue(!next.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
    }

    @Test
    public void theCameraChoiceOpensThePickerOnTheCamera() {
        NewPersonalMessageActivity activity = Screens.start(NewPersonalMessageActivity.class);
        activity.findViewById(R.id.iv_pho_image).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(next.intent.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
    }

    @Test
    public void backCloses() {
        NewPersonalMessageActivity activity = Screens.start(NewPersonalMessageActivity.class);
        activity.findViewById(R.id.iv_person_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
