/*
 * Drives the appointment release screen for each kind of appointment, chosen by the "type" extra.
 * The tests check which field groups each kind shows and the order in which the release button's
 * toasts ask for missing fields. They also exercise the travel-means dialog, the time picker, the
 * photo choice dialog and the party-kind screen. Helpers do the work of a user: open, check, type,
 * pickPhoto, pickTime, chooseMeans and fill. The end-to-end test releases all eight kinds against
 * BackendRule's server and reads the stored invite rows back. It then signs in as a second user
 * and checks the nearby list.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static com.zenlelia.worldbuddy.Screens.toastOnTap;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointTogetherActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Releasing an appointment of one kind (food, sport, film, library, travel, party, game, other). */
@RunWith(RobolectricTestRunner.class)
public class NewAppointReleaseActivityTest {

    /**
     * Each test gets its own backend through this rule; the end-to-end test signs in through it
     * and reads stored rows from it.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Every screen opened here carries the content extra; for the "others" kind that content
     * becomes the title, as eachKindShowsItsOwnFields checks.
     */
    private static NewAppointReleaseActivity open(String type) {
        return Screens.start(NewAppointReleaseActivity.class, new Intent().putExtra("type", type).putExtra("content", "一起看展"));
    }

    /**
     * Checks the button programmatically, so the group's check-change handling runs just as it
     * does for a tap.
     */
    private static void check(NewAppointReleaseActivity a, int id) {
        ((RadioButton) a.findViewById(id)).setChecked(true);
    }

    private static int visibility(NewAppointReleaseActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Picks a photo from the album, as the picker hands it back. */
    private static void pickPhoto(NewAppointReleaseActivity a) throws Exception {
        // The photo tile opens a choice dialog whose list rows are read by position.
        a.findViewById(R.id.img_photo).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView rows = choose.findViewById(R.id.lv_select_dialog);
        // Row 1 must be the album entry; row 0 is the camera, as
        // theCameraRowOpensThePickerOnTheCamera checks.
        assertEquals("相册", rows.getAdapter().getItem(1));
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), toPicker.getComponent().getClassName());
        // A false TAKE extra means the picker opens on the album rather than the camera.
        assertFalse(toPicker.getBooleanExtra("TAKE", false));

        // A small file is written so that the picked item's path points at a file that exists when
        // the screen uploads it.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The picker's answer is delivered with ImagePicker's own result code, and the list sits
        // under EXTRA_RESULT_ITEMS, which is where the screen reads it.
        shadowOf(a).receiveResult(toPicker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    @Test
    public void eachKindShowsItsOwnFields() {
        // The food kind shows its own block and the price block, and hides the travel block.
        NewAppointReleaseActivity eat = open("eat");
        assertEquals("美食", ((TextView) eat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, visibility(eat, R.id.ll_eat));
        assertEquals(View.VISIBLE, visibility(eat, R.id.ll_price));
        assertEquals(View.GONE, visibility(eat, R.id.ll_travel));

        NewAppointReleaseActivity party = open("party");
        assertEquals("派对", ((TextView) party.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, visibility(party, R.id.ll_party));
        assertEquals(View.VISIBLE, visibility(party, R.id.ll_price_one));
        // The party kind hides the time row and the general price row, and uses the per-person
        // price row instead.
        assertEquals(View.GONE, visibility(party, R.id.ll_time));
        assertEquals(View.GONE, visibility(party, R.id.ll_price));

        NewAppointReleaseActivity others = open("others");
        assertEquals(View.VISIBLE, visibility(others, R.id.ll_content));
        assertEquals("一起看展", ((EditText) others.findViewById(R.id.edt_title_appoint)).getText().toString());
    }

    @Test
    public void foodNeedsACuisineAPlaceASexAndAPhoto() throws Exception {
        NewAppointReleaseActivity a = open("eat");
        // Each toast names the first missing field. The check order for food is cuisine, then
        // place, then sex, then photo, and filling one field moves the message on to the next.
        assertEquals("美食类型没有选择", toastOnTap(a, R.id.btn_release));
        check(a, R.id.rb_foreign);
        assertEquals("约伴地点没有选择", toastOnTap(a, R.id.btn_release));
        type(a, R.id.edt_position, "时代广场");
        assertEquals("性别没有选择", toastOnTap(a, R.id.btn_release));
        check(a, R.id.rb_no);
        assertEquals("请添加图片", toastOnTap(a, R.id.btn_release));
        // No confirmation alert appears while any required field is still missing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Fills what the kind asks for, as a user would (the party's kind is one they create). */
    private static void fill(NewAppointReleaseActivity a, String kind) {
        // The default branch covers "others", which only needs a place because its title comes
        // from the content extra.
        switch (kind) {
            case "eat": check(a, R.id.rb_china); type(a, R.id.edt_position, "唐人街"); break;
            case "exercise": type(a, R.id.edt_position, "体育馆"); type(a, R.id.edt_exercise, "羽毛球"); break;
            case "movie":
                type(a, R.id.edt_position, "影院");
                type(a, R.id.edt_movie_name, "星际穿越");
                pickTime(a, R.id.tv_time);
                break;
            case "book": type(a, R.id.edt_position, "图书馆三楼"); break;
            case "travel":
                type(a, R.id.edt_start, "伦敦");
                type(a, R.id.edt_end, "爱丁堡");
                // Means 0 is the plane, which is why a flight number is typed next.
                chooseMeans(a, 0);
                type(a, R.id.edt_airport, "BA1442");
                break;
            case "party":
                type(a, R.id.edt_party_position, "学生公寓");
                type(a, R.id.edt_time_about, "3小时");
                type(a, R.id.edt_price_person, "20");
                a.findViewById(R.id.tv_party_state).performClick();
                Intent toKinds = shadowOf(a).getNextStartedActivity();
                // The kinds screen is started with the exact intent the release screen issued, so
                // it behaves as it would in the app.
                PartyStateActivity kinds = Screens.start(PartyStateActivity.class, toKinds);
                kinds.findViewById(R.id.btn_create).performClick();
                Dialog create = ShadowDialog.getLatestDialog();
                ((EditText) create.findViewById(R.id.edt_name)).setText("泳池趴");
                create.findViewById(R.id.btn_sure).performClick();
                // Position 7 is where the newly created kind is expected to appear, after the
                // preset rows.
                Offline.row((android.support.v7.widget.RecyclerView) kinds.findViewById(R.id.rl_state), 7)
                        .findViewById(R.id.btn_service_content).performClick();
                kinds.findViewById(R.id.tv_sure).performClick();
                // Separately started activities are not linked under Robolectric, so the kinds
                // screen's code and intent are handed back by hand.
                shadowOf(a).receiveResult(toKinds, shadowOf(kinds).getResultCode(), shadowOf(kinds).getResultIntent());
                break;
            case "game": type(a, R.id.edt_title_game, "狼人杀"); break;
            default: type(a, R.id.edt_position, "美术馆"); break;
        }
    }

    @Test
    public void eachKindIsReleasedWithItsPictureAndStoredForTheUser() throws Exception {
        // User 1 is signed in, so each stored invite should carry user_id 1.
        server.signIn(1);
        // The array's order fixes the id expected for each kind: the kind at index k should be
        // stored with class_id k+1, so "others" gets 1 and "game" gets 8.
        String[] kinds = {"others", "eat", "exercise", "movie", "book", "travel", "party", "game"};
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int k = 0; k < kinds.length; k++) {
            NewAppointReleaseActivity a = open(kinds[k]);
            fill(a, kinds[k]);
            // The sex choice, the payer choice and the description are the same for every kind, so
            // the shared columns can be asserted inside the loop.
            check(a, R.id.rb_girl);
            check(a, R.id.rb_me);
            type(a, R.id.et_issue, "欢迎同学");
            // The log is cleared before each photo so that an earlier kind's upload-success line
            // cannot satisfy this iteration's wait.
            ShadowLog.clear();
            pickPhoto(a);
            // Polls for up to 5000 ms for a "TAG" log entry starting with the upload-success
            // message. Release is tapped only after the upload has answered, so the stored row can
            // hold the picture's address.
            assertTrue(Screens.waitFor(() -> ShadowLog.getLogsForTag("TAG").stream()
                    .anyMatch(item -> item.msg.startsWith("图片请求成功")), 5000));
            a.findViewById(R.id.btn_release).performClick();
            // Release first asks for confirmation, and the request is sent only once that alert is
            // confirmed.
            Screens.confirmLatestAlert();
            // The success screen starts only after the server answers, so the test polls for up to
            // 10 s before taking the intent.
            assertTrue(Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
            Intent done = shadowOf(a).getNextStartedActivity();
            assertEquals(ArticleReleaseSuceessActivity.class.getName(), done.getComponent().getClassName());
            // The success screen is told which kind of item was released through the "type" extra,
            // which is "2" here.
            assertEquals("2", done.getStringExtra("type"));
            // The backend is expected to number the new invites consecutively from 307, one for
            // each kind in loop order.
            Map<String, Object> row = server.backend().row("invites", "id", 307 + k);
            assertEquals(String.valueOf(k + 1), row.get("class_id"));
            assertEquals("1", String.valueOf(row.get("user_id")));
            // The girl and "me" choices checked above are both stored as "2".
            assertEquals("2", row.get("sex"));
            assertEquals("2", row.get("payment"));
            assertEquals("欢迎同学", row.get("content"));
            // The img column holds an address under the backend's uploads path, so the upload's
            // answer reached the release request.
            assertTrue(String.valueOf(row.get("img")).startsWith("http://newapi.service.example/uploads/"));
            rows.add(row);
        }
        // Each kind fills its own columns. The title comes from the content extra, the cuisine
        // label, the sport name or the game name. The film stores the picked time as start_time.
        // Travel stores its end point, its means and its flight. The party stores the created kind
        // under type and the per-person fee as money.
        assertEquals("一起看展", rows.get(0).get("title"));
        assertEquals("中餐", rows.get(1).get("title"));
        assertEquals("2030-07-08 09:30", rows.get(3).get("start_time"));
        assertEquals("羽毛球", rows.get(2).get("title"));
        assertEquals("爱丁堡", rows.get(5).get("end"));
        assertEquals("飞机", rows.get(5).get("type"));
        assertEquals("BA1442", rows.get(5).get("flight"));
        assertEquals("泳池趴", rows.get(6).get("type"));
        assertEquals("20", rows.get(6).get("money"));
        assertEquals("狼人杀", rows.get(7).get("title"));

        // Someone else nearby now finds the one who released last at the top.
        server.signIn(2);
        // The nearby screen is opened by user 2, with fine location already granted on the shadow
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        AppointTogetherActivity nearby = Screens.start(AppointTogetherActivity.class);
        android.support.v7.widget.RecyclerView people = nearby.findViewById(R.id.rl_appoint_list);
        assertTrue(Screens.waitFor(() -> people.getAdapter() != null, 10000));
        // Row 0 must show the name the backend holds for user 1, who released every invite above.
        assertEquals("伦敦小王", ((TextView) Offline.row(people, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void sportAndFilmNeedTheirNames() {
        NewAppointReleaseActivity sport = open("exercise");
        // For sport the place is checked before the sport's name.
        assertEquals("约伴地点没有选择", toastOnTap(sport, R.id.btn_release));
        type(sport, R.id.edt_position, "体育馆");
        assertEquals("运动没有选择", toastOnTap(sport, R.id.btn_release));
        type(sport, R.id.edt_exercise, "羽毛球");
        assertEquals("性别没有选择", toastOnTap(sport, R.id.btn_release));

        NewAppointReleaseActivity film = open("movie");
        type(film, R.id.edt_position, "影院");
        assertEquals("电影名称没有填写", toastOnTap(film, R.id.btn_release));
        type(film, R.id.edt_movie_name, "星际穿越");
        assertEquals("性别没有选择", toastOnTap(film, R.id.btn_release));
    }

    @Test
    public void theLibraryNeedsAPlace() {
        NewAppointReleaseActivity a = open("book");
        assertEquals("约伴地点没有选择", toastOnTap(a, R.id.btn_release));
        type(a, R.id.edt_position, "图书馆三楼");
        assertEquals("性别没有选择", toastOnTap(a, R.id.btn_release));
    }

    @Test
    public void travelNeedsTheRouteTheMeansAndAFlightForAPlane() {
        NewAppointReleaseActivity a = open("travel");
        // Travel checks the start point, then the destination, then the means, then the flight for
        // a plane, and only after that the sex.
        assertEquals("出发点没有选择", toastOnTap(a, R.id.btn_release));
        type(a, R.id.edt_start, "洛杉矶");
        assertEquals("目的地没有选择", toastOnTap(a, R.id.btn_release));
        type(a, R.id.edt_end, "旧金山");
        assertEquals("出行方式没有选择", toastOnTap(a, R.id.btn_release));

        chooseMeans(a, 0);
        assertEquals("飞机", ((TextView) a.findViewById(R.id.tv_travel)).getText().toString());
        // Choosing the plane reveals the flight row; choosing the train below hides it again.
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_airport));
        assertEquals("航班号没有选择", toastOnTap(a, R.id.btn_release));
        type(a, R.id.edt_airport, "UA123");
        assertEquals("性别没有选择", toastOnTap(a, R.id.btn_release));

        chooseMeans(a, 1);
        assertEquals("火车", ((TextView) a.findViewById(R.id.tv_travel)).getText().toString());
        assertEquals(View.GONE, visibility(a, R.id.ll_airport));
    }

    private static void chooseMeans(NewAppointReleaseActivity a, int position) {
        // Tapping the means field opens a dialog with a grid of choices.
        a.findViewById(R.id.tv_travel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gv_items);
        // The dialog always offers six means.
        assertEquals(6, grid.getAdapter().getCount());
        // Clicking a grid item by position writes its label into the means field.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The dialog closes itself once an item is picked.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theMeansDialogCanBeCancelled() {
        NewAppointReleaseActivity a = open("travel");
        a.findViewById(R.id.tv_travel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_quxiao).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling leaves the means field empty, so release would still report the means as
        // missing.
        assertEquals("", ((TextView) a.findViewById(R.id.tv_travel)).getText().toString());
    }

    @Test
    public void aPartyNeedsPlaceDurationFeeAndKind() {
        NewAppointReleaseActivity a = open("party");
        assertEquals("约伴地点没有选择", toastOnTap(a, R.id.btn_release));
        type(a, R.id.edt_party_position, "学生公寓");
        assertEquals("时长没有选择", toastOnTap(a, R.id.btn_release));
        type(a, R.id.edt_time_about, "3小时");
        assertEquals("约伴费用没有填写", toastOnTap(a, R.id.btn_release));
        type(a, R.id.edt_price_person, "20");
        assertEquals("party类型没有选择", toastOnTap(a, R.id.btn_release));

        a.findViewById(R.id.tv_party_state).performClick();
        Intent toKinds = shadowOf(a).getNextStartedActivity();
        assertEquals(PartyStateActivity.class.getName(), toKinds.getComponent().getClassName());
        // The kinds screen answers with code 400 and the kind under "type", and the release screen
        // shows that kind in its field.
        shadowOf(a).receiveResult(toKinds, 400, new Intent().putExtra("type", "生日派对"));
        assertEquals("生日派对", ((TextView) a.findViewById(R.id.tv_party_state)).getText().toString());
        assertEquals("性别没有选择", toastOnTap(a, R.id.btn_release));
    }

    @Test
    public void aGameNeedsItsName() {
        NewAppointReleaseActivity a = open("game");
        // The game's missing-name toast is just the field's label, with no further wording.
        assertEquals("游戏名称", toastOnTap(a, R.id.btn_release));
        type(a, R.id.edt_title_game, "狼人杀");
        assertEquals("性别没有选择", toastOnTap(a, R.id.btn_release));
    }

    @Test
    public void anotherKindNeedsTheTitleItCameWithAndAPlace() {
        // With an empty content extra, an "others" appointment fails on its title before the place
        // is checked.
        NewAppointReleaseActivity a = Screens.start(NewAppointReleaseActivity.class,
                new Intent().putExtra("type", "others").putExtra("content", ""));
        assertEquals("标题没有填写", toastOnTap(a, R.id.btn_release));
        NewAppointReleaseActivity b = open("others");
        assertEquals("约伴地点没有选择", toastOnTap(b, R.id.btn_release));
        type(b, R.id.edt_position, "美术馆");
        assertEquals("性别没有选择", toastOnTap(b, R.id.btn_release));
    }

    /** Picks 2030-07-08 09:30 on the time field's picker. */
    private static void pickTime(NewAppointReleaseActivity a, int field) {
        // Each picker column is set directly and then confirmed. Year 2030, month 7, day 8, hour 9
        // and minute 30 give "2030-07-08 09:30", with the single digits zero-padded.
        a.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_date_picker_year)).setValue(2030);
        ((NumberPicker) picker.findViewById(R.id.np_date_picker_month)).setValue(7);
        ((NumberPicker) picker.findViewById(R.id.np_date_picker_day)).setValue(8);
        ((NumberPicker) picker.findViewById(R.id.np_date_picker_hour)).setValue(9);
        ((NumberPicker) picker.findViewById(R.id.np_date_picker_minute)).setValue(30);
        picker.findViewById(R.id.tv_date_picker_confirm).performClick();
    }

    @Test
    public void theChosenTimeIsShown() {
        NewAppointReleaseActivity a = open("travel");
        pickTime(a, R.id.tv_time_travel);
        assertEquals("2030-07-08 09:30", ((TextView) a.findViewById(R.id.tv_time_travel)).getText().toString());
    }

    @Test
    public void theCameraRowOpensThePickerOnTheCamera() {
        NewAppointReleaseActivity a = open("eat");
        a.findViewById(R.id.img_photo).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog);
        assertEquals("拍照", rows.getAdapter().getItem(0));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), toPicker.getComponent().getClassName());
        // A true TAKE extra starts the picker on the camera.
        assertTrue(toPicker.getBooleanExtra("TAKE", false));
    }

    @Test
    public void onlyTheChosenAnswerIsHighlighted() {
        NewAppointReleaseActivity a = open("eat");
        // Both payer buttons share a group, so checking "aa" after "your" leaves only "aa"
        // checked; the checked label turns black and the other turns grey #999999.
        check(a, R.id.rb_your);
        check(a, R.id.rb_aa);
        assertEquals(Color.BLACK, ((RadioButton) a.findViewById(R.id.rb_aa)).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), ((RadioButton) a.findViewById(R.id.rb_your)).getCurrentTextColor());
    }

    @Test
    public void backCloses() {
        NewAppointReleaseActivity a = open("game");
        // The back arrow closes the screen without any validation.
        a.findViewById(R.id.iv_issue_back).performClick();
        assertTrue(a.isFinishing());
    }
}
