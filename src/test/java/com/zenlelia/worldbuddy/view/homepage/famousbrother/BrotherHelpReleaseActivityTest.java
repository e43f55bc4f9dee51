/*
 * Exercises the screen where a senior publishes a help offer, under Robolectric with a backend
 * rule whose stored rows the tests read back. The tests cover filling the form from the signed-in
 * user's latest post and publishing it again, the skill grid keeping one choice while rows are
 * recycled, the order of the field-by-field validation toasts, the price cap, the four-way service
 * dialog, the school result and the two option-picker dialogs. The picker tests find the dialog's
 * ListView columns by walking its view tree with the private helpers at the end. They then click
 * rows by index and press the confirm text.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import static com.zenlelia.worldbuddy.Screens.text;
import static com.zenlelia.worldbuddy.Screens.toastOnTap;
import static com.zenlelia.worldbuddy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.FamousServiceAdapter;
import com.zenlelia.worldbuddy.view.homepage.ArticleReleaseSuceessActivity;
import com.zenlelia.worldbuddy.view.homepage.SchoolActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A senior offers help: school, major, city, price, how, contacts, skills; checked before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class BrotherHelpReleaseActivityTest {

    /**
     * The JUnit rule gives each test its own backend; the first test queries it directly after
     * submitting.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aSeniorsLatestPostFillsTheFormAndIsReleasedAgainWithTheChanges() throws Exception {
        // Signs in as user 3 through a helper from another test class; the assertions below expect
        // the form to load that user's newest post.
        NewFamousDetailActivityTest.signIn(server, 3);
        BrotherHelpReleaseActivity a = Screens.start(BrotherHelpReleaseActivity.class);
        // Polls for up to 10000 ms; the introduction text appearing is taken as the sign that
        // loading finished, before the other fields are read.
        assertTrue(Screens.waitFor(() -> "多伦多冬季接机".equals(text(a, R.id.edt_introduce)), 10000));
        assertEquals("多伦多大学", text(a, R.id.tv_choice_school));
        assertEquals("英语文学", text(a, R.id.et_major));
        assertEquals("安大略省多伦多", text(a, R.id.tv_united_city));
        assertEquals("220.00", text(a, R.id.et_price));
        assertEquals("线下", text(a, R.id.tv_service_types));
        assertEquals("tor_chen", text(a, R.id.et_wx));
        RecyclerView skills = a.findViewById(R.id.rl_service);
        // The skill grid fills separately from the text fields, so this waits again, until the
        // adapter holds four skills.
        assertTrue(Screens.waitFor(() -> skills.getAdapter() != null && skills.getAdapter().getItemCount() == 4, 10000));
        type(a, R.id.et_price, "260");
        type(a, R.id.edt_introduce, "多伦多冬季接机，兼带选课咨询");
        // Rows 0 and 2 are tapped, and the stored skill_list is later expected to read [1, 3].
        Lists.row(skills, 0).findViewById(R.id.btn_service_content).performClick();
        Lists.row(skills, 2).findViewById(R.id.btn_service_content).performClick();
        a.findViewById(R.id.btn_commit_crisis).performClick();
        // Submitting first shows a confirmation alert, and only confirming it sends the post.
        Screens.confirmLatestAlert();
        assertTrue(Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleReleaseSuceessActivity.class.getName(), done.getComponent().getClassName());
        // The success screen is expected to be started with type "2".
        assertEquals("2", done.getStringExtra("type"));

        // The same post, changed, and now the newest.
        Map<String, Object> post = server.backend().row("parttime", "id", 206);
        // Joins five columns into one string so a single assertion covers them: the new text,
        // price 260, skills [1, 3], and the school id and contact carried over unchanged from the
        // prefill.
        assertEquals("多伦多冬季接机，兼带选课咨询 260 [1, 3] 13 tor_chen", post.get("content") + " " + post.get("price") + " "
                + post.get("skill_list") + " " + post.get("school_id") + " " + post.get("wechat"));
        // This is a string comparison, so it passes for a timestamp text that starts with the
        // compared year or a later one, and fails for an earlier stamp.
        assertTrue(String.valueOf(post.get("created_at")).compareTo("2019") > 0);
    }

    @Test
    public void aChosenSkillStaysChosenAndTheOthersUnchosenWhenTheGridIsScrolled() {
        // The skill grid as this screen builds it, with more skills than fit, one of them tapped.
        Activity host = Lists.host();
        // Eighty skills named "1" to "80" overfill the four-column grid, so rows get recycled;
        // each label doubles as the assertion message for its row.
        List<String> skills = new ArrayList<>();
        for (int i = 0; i < 80; i++) {
            skills.add(String.valueOf(i + 1));
        }
        FamousServiceAdapter adapter = new FamousServiceAdapter(host, skills, skills);
        adapter.setOnItemClickListener((view, position, chosen, id) -> { });
        RecyclerView grid = Lists.show(host, adapter);
        grid.setLayoutManager(new GridLayoutManager(host, 4));
        Lists.tap(Lists.row(grid, 0).findViewById(R.id.btn_service_content));

        // Checks every row other than the tapped one, from 1 to 79. A recycled holder that kept
        // the tapped styling would show up here as the wrong colour or as not focusable.
        for (int i = 1; i < skills.size(); i++) {
            Button skill = Lists.row(grid, i).findViewById(R.id.btn_service_content);
            assertEquals(skills.get(i), Color.parseColor("#999999"), skill.getCurrentTextColor());
            assertTrue(skills.get(i), skill.isFocusable());
        }
        Button first = Lists.row(grid, 0).findViewById(R.id.btn_service_content);
        // The chosen state is expected to change both the text colour and focusability, with the
        // tapped button no longer focusable.
        assertEquals(Color.parseColor("#fb6030"), first.getCurrentTextColor());
        assertFalse(first.isFocusable());
    }

    @Test
    public void theFormIsCheckedFieldByField() {
        // With nothing filled in, each tap on submit toasts about the first empty field, in this
        // fixed order. Filling one field moves the message on to the next one.
        BrotherHelpReleaseActivity a = Screens.start(BrotherHelpReleaseActivity.class);
        assertEquals("学校不能为空", toastOnTap(a, R.id.btn_commit_crisis));
        type(a, R.id.tv_choice_school, "加州大学洛杉矶分校");
        assertEquals("在读专业不能为空", toastOnTap(a, R.id.btn_commit_crisis));
        type(a, R.id.et_major, "计算机");
        assertEquals("现居城市城市不能为空", toastOnTap(a, R.id.btn_commit_crisis));
        type(a, R.id.tv_united_city, "洛杉矶");
        assertEquals("服务报价不能为空", toastOnTap(a, R.id.btn_commit_crisis));
        type(a, R.id.et_price, "30");
        assertEquals("服务方式不能为空", toastOnTap(a, R.id.btn_commit_crisis));
        type(a, R.id.tv_service_types, "在线");
        assertEquals("邮箱不能为空", toastOnTap(a, R.id.btn_commit_crisis));
        type(a, R.id.et_email, "senior@example.com");
        assertEquals("微信账号不能为空", toastOnTap(a, R.id.btn_commit_crisis));
        type(a, R.id.et_wxpay, "wx_senior");
        // No skill tapped.
        assertEquals("服务项目不能为空", toastOnTap(a, R.id.btn_commit_crisis));
        // Because the last check, on skills, still fails, no confirmation alert may appear and
        // nothing is sent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void thePriceIsCappedAt9000Dollars() {
        BrotherHelpReleaseActivity a = Screens.start(BrotherHelpReleaseActivity.class);
        // Tapping the price field only shows the hint toast about the dollar limit.
        a.findViewById(R.id.et_price).performClick();
        assertEquals("单位为美元，不可超过9000$", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_price, "9000");
        assertEquals("9000", text(a, R.id.et_price));
        // 9000 is kept, but 9001 resets the field to "0" with a toast, so the cap is inclusive.
        type(a, R.id.et_price, "9001");
        assertEquals("0", text(a, R.id.et_price));
        assertEquals("价格不得高于9000$", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServiceWayIsChosenFromFour() {
        BrotherHelpReleaseActivity a = Screens.start(BrotherHelpReleaseActivity.class);
        a.findViewById(R.id.tv_service_types).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists four ways; item index 2 sets the field text and echoes the choice in a
        // toast.
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(2);
        assertEquals("电话", text(a, R.id.tv_service_types));
        assertEquals("你选择了电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSchoolComesBackFromTheSchoolList() {
        BrotherHelpReleaseActivity a = Screens.start(BrotherHelpReleaseActivity.class);
        a.findViewById(R.id.tv_choice_school).performClick();
        Intent toSchools = shadowOf(a).getNextStartedActivity();
        assertEquals(SchoolActivity.class.getName(), toSchools.getComponent().getClassName());
        // Feeds back request code 4 with the school name and id extras; the field then shows the
        // name.
        shadowOf(a).receiveResult(toSchools, 4,
                new Intent().putExtra("a_school", "0").putExtra("name", "哥伦比亚大学").putExtra("ids", "12"));
        assertEquals("哥伦比亚大学", text(a, R.id.tv_choice_school));
    }

    @Test
    public void theHomeProvinceIsPickedInThreeLevels() throws Exception {
        BrotherHelpReleaseActivity a = Screens.start(BrotherHelpReleaseActivity.class);
        a.findViewById(R.id.tv_choice_china).performClick();
        Dialog picker = waitForPicker();
        List<ListView> columns = columns(picker);
        // Only columns 0 and 2 are clicked. The expected text joins the untouched middle column's
        // entry between the other two picks.
        assertEquals("上海市", pick(columns.get(0), 1));
        assertEquals("浦东新区", pick(columns.get(2), 2));
        confirm(picker);
        assertEquals("上海市上海市浦东新区", text(a, R.id.tv_choice_china));
    }

    @Test
    public void theCityInTheStatesIsPickedFromAllPlaces() throws Exception {
        BrotherHelpReleaseActivity a = Screens.start(BrotherHelpReleaseActivity.class);
        a.findViewById(R.id.tv_united_city).performClick();
        Dialog picker = waitForPicker();
        List<ListView> columns = columns(picker);
        // Looks the state up by its label, so the test does not depend on the list's order; this
        // picker is used with two columns.
        int newYork = indexOf(columns.get(0), "纽约州");
        pick(columns.get(0), newYork);
        assertEquals("布法罗", pick(columns.get(1), 1));
        confirm(picker);
        assertEquals("纽约州布法罗", text(a, R.id.tv_united_city));
    }

    @Test
    public void backCloses() {
        BrotherHelpReleaseActivity a = Screens.start(BrotherHelpReleaseActivity.class);
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- the option picker's dialog

    private static Dialog waitForPicker() throws InterruptedException {
        // Polls for up to 5000 ms until the latest dialog is showing and holds at least one
        // ListView, because the picker's lists may not exist as soon as the click returns.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && !columns(ShadowDialog.getLatestDialog()).isEmpty(), 5000));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Columns come back in view-tree order from the dialog's decor view, and the tests take index
     * 0 as the leftmost column.
     */
    private static List<ListView> columns(Dialog dialog) {
        List<ListView> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), ListView.class, found);
        return found;
    }

    /**
     * Does a pre-order, depth-first walk: it adds the view before its children, so matches come
     * out in tree order.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /**
     * Inflates a fresh row and reads its first TextView; a row with no TextView throws
     * IndexOutOfBoundsException.
     */
    private static String itemText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        List<TextView> texts = new ArrayList<>();
        collect(row, TextView.class, texts);
        return texts.get(0).getText().toString();
    }

    /**
     * A linear search over the adapter. A missing label fails with an AssertionError that names
     * it, not with -1.
     */
    private static int indexOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(itemText(list, i))) {
                return i;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    private static String pick(ListView list, int position) {
        // Fires the list's item-click listener as a tap would, then returns the label of the row
        // it picked.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return itemText(list, position);
    }

    private static void confirm(Dialog picker) {
        List<TextView> texts = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), TextView.class, texts);
        for (TextView t : texts) {
            // getText returns a CharSequence that may be styled, so contentEquals compares the
            // characters where String.equals would not match.
            if ("确定".contentEquals(t.getText())) {
                t.performClick();
                // Pressing confirm must also close the picker.
                assertFalse(picker.isShowing());
                return;
            }
        }
        throw new AssertionError("no confirm button");
    }
}
