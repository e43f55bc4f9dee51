/*
 * Exercises PersonalTagsActivity, whose four RecyclerView groups of tag buttons feed a chosen list
 * shown in rl_all. tap presses the button inside a group's tile, and chosen reads the chosen list
 * back as text in adapter order. The ordering and toggle cases need no server. The save case signs
 * in, adds one typed tag through a dialog, and checks three things: the JSON result handed back,
 * the label list stored on the user's server row, and the first tag on the profile.
 */
package com.zenlelia.worldbuddy.view.newpersonDetailsPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.view.minePage.NewPersonalMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Choosing personal tags from the four groups or writing one's own; the choice is saved to the server
 * and goes back as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTagsActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Idles first so the tiles are bound, then clicks the button in the tile, not the tile's item
     * view, since the button carries the click.
     */
    private static void tap(Activity activity, int grid, int index) {
        Screens.idle();
        RecyclerView list = (RecyclerView) activity.findViewById(grid);
        list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.btn_service_content).performClick();
    }

    /**
     * rl_all has no adapter until something is chosen, so a null adapter reads as an empty choice;
     * every position must be laid out for the holder lookup to succeed.
     */
    private static List<String> chosen(Activity activity) {
        Screens.idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_all);
        List<String> tags = new ArrayList<>();
        if (list.getAdapter() == null) {
            return tags;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            tags.add(((Button) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.btn_service_content)).getText().toString());
        }
        return tags;
    }

    @Test
    public void tappedTagsGatherBelowInTheOrderTapped() {
        Activity activity = Screens.start(PersonalTagsActivity.class);
        tap(activity, R.id.rl_like, 1);
        tap(activity, R.id.rl_position, 0);
        tap(activity, R.id.rl_food, 2);
        tap(activity, R.id.rl_pet, 1);
        // The chosen list follows tap order across groups, not group order.
        assertEquals(java.util.Arrays.asList("0ff-white迷弟", "北京纯爷们", "韩餐", "短腿柯基"), chosen(activity));
    }

    @Test
    public void tappingAChosenTagAgainRemovesIt() {
        Activity activity = Screens.start(PersonalTagsActivity.class);
        tap(activity, R.id.rl_position, 0);
        tap(activity, R.id.rl_food, 2);
        // The second tap on the same tile takes it out again, leaving only the food tag.
        tap(activity, R.id.rl_position, 0);
        assertEquals(java.util.Arrays.asList("韩餐"), chosen(activity));
    }

    @Test
    public void chosenAndOwnTagsAreSavedAndTheProfileShowsTheFirst() throws Exception {
        server.signIn(3);
        Activity activity = Screens.start(PersonalTagsActivity.class);
        tap(activity, R.id.rl_position, 1);
        tap(activity, R.id.rl_like, 0);
        // btn_self opens a dialog for a tag of one's own; it joins the list after the tags already
        // chosen.
        activity.findViewById(R.id.btn_self).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText("爱摄影");
        dialog.findViewById(R.id.btn_sure).performClick();
        activity.findViewById(R.id.tv_save_sig).performClick();
        // The screen finishes as soon as save is tapped, with result code 2 and the tags as a JSON
        // array of strings in chosen order.
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("[\"南方小仙女\",\"校园小清新\",\"爱摄影\"]", shadowOf(activity).getResultIntent().getStringExtra("label"));

        Map<String, Object> user = server.backend().row("users", "u_id", 3);
        // The server write finishes after the screen has closed, so the test polls the row instead
        // of reading it once.
        assertTrue(Screens.waitFor(() -> String.valueOf(user.get("label")).contains("爱摄影"), 10000));
        // On the server each tag is stored as a map with a title key, in the same order.
        assertEquals("[{title=南方小仙女}, {title=校园小清新}, {title=爱摄影}]", String.valueOf(user.get("label")));
        NewPersonalMessageActivity profile = Screens.start(NewPersonalMessageActivity.class);
        // The profile shows only the first stored tag, in edt_sign.
        assertTrue(Screens.waitFor(() -> "南方小仙女".equals(Screens.text(profile, R.id.edt_sign)), 10000));
    }

    @Test
    public void backClosesWithoutAnAnswer() {
        Activity activity = Screens.start(PersonalTagsActivity.class);
        // A tag was chosen before going back, and still no result comes back.
        tap(activity, R.id.rl_position, 1);
        activity.findViewById(R.id.iv_back_sig).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
