/*
 * Exercises the butler service screen, whose "type" extra picks the highlighted step and the
 * fragment placed in fl_service, plus the booking form shown at step 1. Helpers open the screen by
 * type, read the shown fragment, and tap a counter's "+" found by id or by its label. Further
 * helpers submit the form and read back the toast, and find the city picker's confirm button by
 * walking the dialog's view tree. The booking test starts from the all-services grid, fills every
 * field and one trip, then checks the stored request row and the move to step 2. Other tests cover
 * the order of validation messages, the seven-trip cap, deleting a trip and the translator-sex
 * switch.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.ButlerTripAdapter;
import com.zenlelia.worldbuddy.controller.fragment.ButlerCommitFragment;
import com.zenlelia.worldbuddy.controller.fragment.ButlerOrderMessageFragment;
import com.zenlelia.worldbuddy.controller.fragment.ButlerWaitContactFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The butler service on a 360x640dp phone: the step shown for each stage, the booking form and the "we will call you" step. */
@RunWith(RobolectricTestRunner.class)
public class ButlerServiceDetailsActivityTest {

    /**
     * Step labels are compared by text color: the current step is white and every other step grey.
     */
    private static final int WHITE = Color.parseColor("#ffffff");
    private static final int GREY = Color.parseColor("#999999");
    /**
     * Step label ids in stage order, where index i belongs to stage i + 1.
     */
    private static final int[] TABS = {R.id.tv_commit, R.id.tv_wait, R.id.tv_plan, R.id.tv_sure, R.id.tv_trip};

    private static ButlerServiceDetailsActivity open(String type) {
        return Screens.start(ButlerServiceDetailsActivity.class, new Intent().putExtra("type", type));
    }

    /**
     * The step's page is whatever fragment currently sits in the fl_service container.
     */
    private static Fragment shown(ButlerServiceDetailsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_service);
    }

    @Test
    public void eachStageHighlightsItsStepAndShowsItsPage() {
        // Expected page per stage: stage 1 is the booking form, stages 2 and 3 the
        // wait-for-contact page, stages 4 and 5 the order details page.
        Class<?>[] pages = {ButlerCommitFragment.class, ButlerWaitContactFragment.class, ButlerWaitContactFragment.class,
                ButlerOrderMessageFragment.class, ButlerOrderMessageFragment.class};
        for (int stage = 0; stage < TABS.length; stage++) {
            ButlerServiceDetailsActivity activity = open(String.valueOf(stage + 1));
            assertEquals(pages[stage], shown(activity).getClass());
            for (int tab = 0; tab < TABS.length; tab++) {
                // For example, stage 3 must leave tv_plan white and the other four labels grey.
                assertEquals("stage " + (stage + 1) + " tab " + tab, tab == stage ? WHITE : GREY,
                        ((TextView) activity.findViewById(TABS[tab])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void confirmingTheWaitStepGoesHome() {
        ButlerServiceDetailsActivity activity = open("2");
        // On the wait step, the confirm button leaves for the main screen.
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheScreen() {
        ButlerServiceDetailsActivity activity = open("1");
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // ---- the booking form (ButlerCommitFragment)

    /** The trip list as the form lays it out (its rows shown, as a user sees them). */
    private static RecyclerView trips(ButlerServiceDetailsActivity activity) {
        // Idles first so the trip RecyclerView has laid out its rows before callers read its
        // children.
        Screens.idle();
        return (RecyclerView) activity.findViewById(R.id.lv_trip);
    }

    private static void submit(ButlerServiceDetailsActivity activity, String expectedToast) {
        // Clearing earlier toasts means a null expectation really checks that this tap showed
        // none.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    private static void add(ButlerServiceDetailsActivity activity, int counter) {
        add(activity.findViewById(android.R.id.content), counter);
    }

    private static void add(View within, int counter) {
        // Each counter holds its own btn_number_add, so the lookup goes through the counter's id
        // first.
        within.findViewById(counter).findViewById(R.id.btn_number_add).performClick();
    }

    /** Taps the "+" of the counter under the label that reads name, as a user finds it. */
    private static void add(ButlerServiceDetailsActivity activity, String name) {
        // Labels and counters are siblings under the name field's parent, each label directly
        // followed by its counter.
        ViewGroup form = (ViewGroup) activity.findViewById(R.id.et_name).getParent();
        // The loop stops one short of the last child so that i + 1 always names a sibling.
        for (int i = 0; i < form.getChildCount() - 1; i++) {
            if (form.getChildAt(i) instanceof TextView && name.contentEquals(((TextView) form.getChildAt(i)).getText())) {
                Lists.tap(form.getChildAt(i + 1).findViewById(R.id.btn_number_add));
                return;
            }
        }
        // Fails the test when no sibling text matches, instead of silently tapping nothing.
        throw new AssertionError("no counter is labelled " + name);
    }

    @Test
    public void theFormNamesTheFirstMissingDetailInTurnAndARefusalSaysSo() throws Exception {
        ButlerServiceDetailsActivity activity = open("1");
        trips(activity);
        // Validation runs in this order: date, travellers, adults, name, phone. Each submit names
        // only the first one still missing.
        submit(activity, "出游日期不能为空！");

        Lists.tap(activity.findViewById(R.id.edPlayDate));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2031, 6, 1);
        Screens.confirmLatestAlert();
        assertEquals("2031-7-1", ((EditText) activity.findViewById(R.id.edPlayDate)).getText().toString());
        submit(activity, "出游人数不能为空！");

        // One tap on the travellers counter clears that check and moves the complaint on to
        // adults.
        add(activity, R.id.number_add_sub_view);
        submit(activity, "成人人数不能为空！");

        add(activity, R.id.number_add_sub_adult);
        submit(activity, "姓名不能为空！");

        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        submit(activity, "手机号不能为空！");

        ((EditText) activity.findViewById(R.id.et_phoneNum)).setText("13800000000");
        // With every field filled, submitting shows no toast at once; the refusal only arrives
        // later from the server.
        submit(activity, null);
        // Sent without a sign-in, the server refuses it.
        assertTrue(Screens.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /**
     * JUnit applies this rule wherever the field sits in the class, so every test here runs with
     * the backend.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /** The "确定" of the city picker dialog, once it has been built from the province list. */
    private static TextView pickerConfirm() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Returns null until a dialog has been shown, so waitFor can poll until the picker is
        // built.
        return latest == null ? null : confirmIn(latest.getWindow().getDecorView());
    }

    /**
     * Searches the view tree depth-first for the first TextView reading "确定", returning null when
     * there is none.
     */
    private static TextView confirmIn(View view) {
        if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Only ViewGroups are searched into; for a plain view the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = confirmIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aBookedTripIsStoredWithItsDestinationDaysAndExtrasAndThenWaitsForContact() throws Exception {
        // A token is cached here, so unlike the validation test the request is accepted. The
        // stored row is then found under u_id "3".
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-3-e9b512");
        // Started from the 管家服务 tile of 全部功能, as a user starts it.
        AllServiceActivity all = Screens.start(AllServiceActivity.class);
        // Position 7 of the grid is the butler service tile. Its title is checked before the tap,
        // and the intent that tap starts opens the screen.
        View tile = AllServiceActivityTest.shown(all, 7);
        assertEquals("管家服务", Screens.text(tile, R.id.tv_new_home_service_title));
        ((android.widget.GridView) all.findViewById(R.id.gv_items)).performItemClick(tile, 7, 7);
        ButlerServiceDetailsActivity activity = Screens.start(ButlerServiceDetailsActivity.class, shadowOf(all).getNextStartedActivity());
        Lists.tap(activity.findViewById(R.id.edPlayDate));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2031, 6, 1);
        Screens.confirmLatestAlert();
        // Two taps on the travellers counter give 2, and one tap each on adults and children give
        // 1 and 1.
        add(activity, "出游人数");
        add(activity, "出游人数");
        add(activity, "成人");
        add(activity, "儿童");
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_phoneNum)).setText("13800000003");
        // The translator box must be checked before its girl button is enabled, as the last test
        // shows.
        activity.findViewById(R.id.cb_transform).performClick();
        activity.findViewById(R.id.rb_girl_transform).performClick();
        activity.findViewById(R.id.cb_ticket).performClick();
        View firstTrip = trips(activity).getChildAt(0);
        // Three taps on the first trip's days counter give 3 days.
        add(firstTrip, R.id.number_add_sub_view2);
        add(firstTrip, R.id.number_add_sub_view2);
        add(firstTrip, R.id.number_add_sub_view2);
        Lists.tap(firstTrip.findViewById(R.id.rl_destination));
        assertTrue(Screens.waitFor(() -> pickerConfirm() != null, 10000));
        pickerConfirm().performClick();
        // Confirming the picker reports the chosen place in a toast, and that text becomes the
        // expected destination.
        String place = ShadowToast.getTextOfLatestToast();

        activity.findViewById(R.id.btn_commit).performClick();
        // Once the server accepts, the screen restarts itself with type "2", so the test polls for
        // the started activity.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ButlerServiceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
        Map<String, Object> request = server.backend().row("butler_requests", "u_id", "3");
        // Stored values are compared as strings, in the order of the keys read below. The date is
        // the picker's 2031-7-1, and the counts 2, 1, 1 come from the taps above.
        assertEquals(Arrays.asList("2031-7-1", "2", "1", "1", "张三", "2", "1", "1", "2"),
                Arrays.asList(request.get("excursion_date"), request.get("people_num"), request.get("adult_num"), request.get("children_num"),
                        request.get("passenger_name"), request.get("translate"), request.get("guide"),
                        request.get("ticket"), request.get("shuttle_bus")));
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("destination", place);
        trip.put("days", 3);
        // The trip field must hold exactly one entry: the picked place, with days stored as the
        // integer 3.
        assertEquals(Collections.singletonList(trip), request.get("trip"));
    }

    @Test
    public void tripsCanBeAddedUpToSeven() {
        ButlerServiceDetailsActivity activity = open("1");
        RecyclerView trips = trips(activity);
        // The form starts with one trip.
        assertEquals(1, trips.getAdapter().getItemCount());
        // Eight taps on add would make nine trips, but the list stops at seven.
        for (int i = 0; i < 8; i++) {
            Lists.tap(activity.findViewById(R.id.rl_add_trip));
        }
        trips = trips(activity);
        assertEquals(7, trips.getAdapter().getItemCount());
        // Trip titles count from 一 to 七 in Chinese numerals.
        assertEquals("行程(一)", ((TextView) trips.getChildAt(0).findViewById(R.id.tv_trip)).getText().toString());
        assertEquals("行程(七)", ((TextView) trips.getChildAt(6).findViewById(R.id.tv_trip)).getText().toString());
    }

    @Test
    public void aDeletedTripTakesItsDaysAndDestinationAwayAndTheNextTripKeepsItsOwn() throws Exception {
        ButlerServiceDetailsActivity activity = open("1");
        Lists.tap(activity.findViewById(R.id.rl_add_trip));
        Lists.tap(activity.findViewById(R.id.rl_add_trip));
        RecyclerView trips = trips(activity);
        // After these taps the first trip has 0 days, the second 1 day, and the third 2 days plus
        // a destination.
        add(Lists.row(trips, 1), R.id.number_add_sub_view2);
        View third = Lists.row(trips, 2);
        add(third, R.id.number_add_sub_view2);
        add(third, R.id.number_add_sub_view2);
        Lists.tap(third.findViewById(R.id.rl_destination));
        assertTrue(Screens.waitFor(() -> pickerConfirm() != null, 10000));
        pickerConfirm().performClick();
        String place = ShadowToast.getTextOfLatestToast();

        // Deleting the second trip moves the third trip into row 1.
        Lists.tap(Lists.row(trips, 1).findViewById(R.id.btn_delete_trip));
        View second = Lists.row(trips(activity), 1);
        // The moved trip keeps its own title, day count and place, so nothing from the deleted
        // trip is left on it.
        assertEquals("行程(三)", Screens.text(second, R.id.tv_trip));
        assertEquals("2", Screens.text(second, R.id.tv_number_value));
        assertEquals(place, Screens.text(second, R.id.tv_order_place));
        ButlerTripAdapter adapter = (ButlerTripAdapter) trips.getAdapter();
        // The adapter's day and city lists now hold only the first and third trips: days "0" and
        // "2", and cities "" and the picked place.
        assertEquals(Arrays.asList("0", "2"), adapter.getPlayD());
        assertEquals(Arrays.asList("", place), adapter.getSelectedCities());
    }

    @Test
    public void aTranslatorsSexCanOnlyBeChosenWhenATranslatorIsWanted() {
        ButlerServiceDetailsActivity activity = open("1");
        View girl = activity.findViewById(R.id.rb_girl_transform);
        // The girl button stays disabled until a translator is wanted.
        assertFalse(girl.isEnabled());
        CheckBox translator = (CheckBox) activity.findViewById(R.id.cb_transform);
        translator.performClick();
        assertTrue(girl.isEnabled());
        girl.performClick();
        translator.performClick();
        // Unchecking the translator disables the sex choice again and clears it; -1 is
        // RadioGroup's id for no selection.
        assertFalse(girl.isEnabled());
        assertEquals(-1, ((android.widget.RadioGroup) activity.findViewById(R.id.rg_transform)).getCheckedRadioButtonId());
    }
}
