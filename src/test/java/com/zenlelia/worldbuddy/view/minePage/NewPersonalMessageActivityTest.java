/*
 * Exercises one's own profile screen against the BackendRule server. profileOf signs in and waits
 * until the nickname row shows the server's value, and the tests read the other rows right after
 * that. shownImage uses reflection to read the model of the Glide request bound to an ImageView,
 * so tests can compare which picture was asked for. tapRow checks a row's hint before tapping it,
 * and pickCity walks a dialog's view tree to find the three picker columns and the confirm text.
 * The tests cover the shown fields, an avatar upload that reaches the Mine tab, pickers that save
 * straight to the users table, and rows that open their own editing screens.
 */
package com.zenlelia.worldbuddy.view.minePage;

import static com.zenlelia.worldbuddy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.DeviceImages;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.MainActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewAgeActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewGradeActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewNiNameActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewPassportActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewProfessionalActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewSchoolActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewSignureActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.PersonalAlbumActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.PersonalTagsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One's own profile, filled from the server: the avatar and the pickers that save a field at once,
 * and the screens for the others.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPersonalMessageActivityTest {

    /**
     * The rule's signIn and backend() are used to sign in as a seed user and then read the users
     * row that the screen's requests changed.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * This is seed user 1's avatar before any upload; the upload test waits for u_img to move away
     * from it.
     */
    private static final String OWN_AVATAR = "http://newapi.service.example/uploads/avatar-1.png";

    /** Signs in as the user, opens the profile as the Mine tab does and waits for the server's answer. */
    private NewPersonalMessageActivity profileOf(int uid, String nickname) throws Exception {
        server.signIn(uid);
        NewPersonalMessageActivity activity = Screens.start(NewPersonalMessageActivity.class);
        // The nickname is used as the sign that the profile has loaded. A 10-second timeout fails
        // here, before any field is compared.
        assertTrue(Screens.waitFor(() -> nickname.equals(text(activity, R.id.tv_niName)), 10000));
        return activity;
    }

    /** The picture Glide was last asked to show in the view (null before any). */
    public static Object shownImage(ImageView view) {
        try {
            // A new DrawableImageViewTarget over the same view reads back the request Glide stored
            // on that view, so no target from the screen itself is needed. It returns null if
            // nothing was ever loaded into the view.
            Request request = new DrawableImageViewTarget(view).getRequest();
            if (request == null) {
                return null;
            }
            // The request's private "model" field holds what was passed to load(), which here is
            // the URL string. setAccessible lets the read pass Java access checks.
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            // A missing field or a denied access becomes a test failure rather than a checked
            // exception that every caller would have to handle.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aMembersProfileShowsEveryFieldTheServerHolds() throws Exception {
        NewPersonalMessageActivity activity = profileOf(1, "伦敦小王");
        // Each pair is the expected text and then the view id. The id is stored as a string so
        // both fit in one String array, and the loop parses it back with Integer.parseInt.
        String[][] shown = {
                {"UCL 计算机，欢迎交流", "" + R.id.tv_signure}, {"金牛座", "" + R.id.tv_star},
                {"13800000001", "" + R.id.tv_call_number}, {"计算机科学", "" + R.id.edt_professional},
                {"伦敦大学学院", "" + R.id.edt_school}, {"大三", "" + R.id.edt_class},
                {"E00000001", "" + R.id.edt_huzhao}, {"北京", "" + R.id.edt_come}, {"伦敦", "" + R.id.edt_often_come},
                {"男", "" + R.id.tv_sx}, {"22", "" + R.id.edt_old}, {"摄影", "" + R.id.edt_sign}};
        for (String[] field : shown) {
            assertEquals(field[0], text(activity, Integer.parseInt(field[1])));
        }
        assertEquals(OWN_AVATAR, shownImage(activity.findViewById(R.id.iv_pho_image)));
        // Seed user 1 has a single cover photo, so the banner shows a single dot.
        assertEquals("one dot per cover photo", 1, ((ViewGroup) activity.findViewById(R.id.dots_ll)).getChildCount());
        // The banner's first page, and then that page's first child, is the cover view. A height
        // above zero shows it has been laid out with a size.
        View cover = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.top_news_viewpager)).getChildAt(0)).getChildAt(0);
        assertTrue("the banner shows its cover photo", cover.getHeight() > 0);
        cover.performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The banner opens the album with topImg "banner", while the 查看相册 row opens it with
        // "album". The two entry points differ only in this extra.
        assertEquals("banner", album.getStringExtra("topImg"));
        tapRow(activity, R.id.edt_look, "查看相册");
        assertEquals("album", shadowOf(activity).getNextStartedActivity().getStringExtra("topImg"));
    }

    @Test
    public void aProfileWithFewFieldsLeavesTheOthersEmptyAndAsksForPhotos() throws Exception {
        NewPersonalMessageActivity activity = profileOf(3, "多伦多陈学姐");
        assertEquals("女", text(activity, R.id.tv_sx));
        assertEquals("多伦多大学", text(activity, R.id.edt_school));
        // Seed user 3 has no star sign, grade, passport or tags, so these rows are left as empty
        // text.
        for (int empty : new int[]{R.id.tv_star, R.id.edt_class, R.id.edt_huzhao, R.id.edt_sign}) {
            assertEquals("", text(activity, empty));
        }
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.dots_ll)).getChildCount());
        // With no cover photos there are zero dots and a toast asks the user to add pictures.
        assertEquals("请添加个人图片...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureFromTheDeviceBecomesTheAvatarOnTheProfileAndTheMineTab() throws Exception {
        // The device images are prepared before the screen opens; DeviceImages.pick later hands
        // the chosen one back to the activity as the picker's result.
        DeviceImages.add(2);
        NewPersonalMessageActivity activity = profileOf(1, "伦敦小王");
        activity.findViewById(R.id.iv_pho_image).performClick();
        ListView choice = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog);
        // In the choice list, item 0 is the camera (as theCameraChoiceOpensThePickerOnTheCamera
        // shows) and item 1 is the album, which is the item picked here.
        assertEquals("相册", choice.getAdapter().getItem(1).toString());
        choice.performItemClick(choice.getAdapter().getView(1, null, choice), 1, 1);
        DeviceImages.pick(activity, 1);

        Map<String, Object> user = server.backend().row("users", "u_id", 1);
        // The wait ends once u_img differs from the seed avatar, which happens only after the
        // upload has been saved on the server.
        assertTrue(Screens.waitFor(() -> !OWN_AVATAR.equals(user.get("u_img")), 10000));
        String avatar = (String) user.get("u_img");
        // The new avatar must sit under the server's uploads prefix; if it does not, the message
        // shows the actual value.
        assertTrue(avatar, avatar.startsWith("http://newapi.service.example/uploads/"));
        assertEquals(avatar, shownImage(activity.findViewById(R.id.iv_pho_image)));

        // A freshly started MainActivity must request the new avatar for the Mine tab's header, so
        // the value has to come from a new load rather than from the profile screen.
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.idle();
        ImageView header = main.findViewById(R.id.iv_item_recommend_photo);
        assertTrue(Screens.waitFor(() -> avatar.equals(shownImage(header)), 10000));
    }

    @Test
    public void sexStarSignHomeTownAndUsualCityAreSavedAndShownOnReturn() throws Exception {
        NewPersonalMessageActivity activity = profileOf(2, "悉尼李学长");
        // Seed user 2 starts with no star sign, so the picker's choice is the only way 天秤座 can
        // appear.
        assertEquals("", text(activity, R.id.tv_star));
        tapRow(activity, R.id.tv_sx, "性别");
        // Item 1 of the sex list is stored as u_sex "2" and shown as 女 when the profile is
        // reopened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        tapRow(activity, R.id.tv_star, "星座");
        // Item 6 of the star list is 天秤座. A toast names it with its date range, and constellation
        // is saved as 天秤座 alone.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        assertEquals("你选择了天秤座 (9月23日～10月23日)", ShadowToast.getTextOfLatestToast());
        tapRow(activity, R.id.edt_come, "来自");
        // A ProgressDialog comes up before the city picker, so the wait holds until the newest
        // dialog is something else.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 5000));
        pickCity(2, 1, 0);
        assertEquals("广东深圳市南山区", ShadowToast.getTextOfLatestToast());
        // The hometown picker is kept so the next wait can tell the usual-city picker apart from
        // it.
        Dialog hometown = ShadowDialog.getLatestDialog();
        tapRow(activity, R.id.edt_often_come, "常驻地区");
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != hometown
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 5000));
        // Picking (4, 0, 0) saves often_location as 香港香港, the province and city names joined.
        pickCity(4, 0, 0);

        Map<String, Object> user = server.backend().row("users", "u_id", 2);
        // The result of this wait is not asserted; the assertEquals right after it reports both
        // values if they differ.
        Screens.waitFor(() -> "香港香港".equals(user.get("often_location")), 5000);
        assertEquals("香港香港", user.get("often_location"));
        assertEquals("2", user.get("u_sex"));
        assertEquals("天秤座", user.get("constellation"));
        assertEquals("广东深圳市南山区", user.get("from_location"));

        // Opening the profile again reads every saved value back from the server, not from the
        // first screen.
        NewPersonalMessageActivity again = profileOf(2, "悉尼李学长");
        assertEquals("女", text(again, R.id.tv_sx));
        assertEquals("天秤座", text(again, R.id.tv_star));
        assertEquals("广东深圳市南山区", text(again, R.id.edt_come));
        assertEquals("香港香港", text(again, R.id.edt_often_come));
    }

    /**
     * Depth-first, parent before children: every view under root is appended to out, and the same
     * list is returned.
     */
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
        // The picker must be the newest dialog. Its ListViews, taken in tree order, are used as
        // province, city and area, and the confirm is the TextView that reads 确定. With fewer than
        // three columns, columns.get throws; with no such TextView, confirm stays null and the
        // click throws.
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
            // Each column gets an item click whose view comes from its adapter, with position and
            // id both set to the row index.
            column.performItemClick(column.getAdapter().getView(rows[i], null, column), rows[i], rows[i]);
        }
        confirm.performClick();
    }

    /** Taps once, as a finger does, the row that says what it holds when empty. */
    private static void tapRow(Activity activity, int row, String holds) {
        // Checking the hint first makes a wrong or swapped id fail with the expected label, before
        // anything is tapped.
        assertEquals(holds, String.valueOf(((TextView) activity.findViewById(row)).getHint()));
        Lists.tap(activity.findViewById(row));
    }

    /**
     * Each call starts a new screen without waiting for the server, so only the row's click
     * handling is checked, not any loaded data.
     */
    private static void assertOpens(int field, String holds, Class<?> screen) {
        NewPersonalMessageActivity activity = Screens.start(NewPersonalMessageActivity.class);
        tapRow(activity, field, holds);
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachOtherFieldOpensItsOwnScreen() {
        assertOpens(R.id.tv_niName, "昵称", NewNiNameActivity.class);
        assertOpens(R.id.tv_signure, "个性签名", NewSignureActivity.class);
        assertOpens(R.id.edt_school, "学校", NewSchoolActivity.class);
        assertOpens(R.id.edt_professional, "专业", NewProfessionalActivity.class);
        assertOpens(R.id.edt_old, "年龄", NewAgeActivity.class);
        assertOpens(R.id.edt_class, "年级", NewGradeActivity.class);
        assertOpens(R.id.edt_huzhao, "护照号", NewPassportActivity.class);
        assertOpens(R.id.edt_sign, "个人标签", PersonalTagsActivity.class);
    }

    @Test
    public void theCameraChoiceOpensThePickerOnTheCamera() {
        NewPersonalMessageActivity activity = Screens.start(NewPersonalMessageActivity.class);
        activity.findViewById(R.id.iv_pho_image).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The camera choice starts the image picker for a result with EXTRAS_TAKE_PICKERS set to
        // true; the default of false makes a missing extra fail.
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
