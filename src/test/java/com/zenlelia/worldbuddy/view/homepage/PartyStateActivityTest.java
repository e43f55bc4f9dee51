/*
 * Opens the party-kind picker and reads its preset rows from the RecyclerView through Offline.row.
 * Tapping a row and then confirming finishes the screen with code 400 and the chosen text under
 * "type". Confirming with nothing chosen still returns 400, but with no type. Back finishes the
 * screen with a cancelled result.
 */
package com.zenlelia.worldbuddy.view.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.zenlelia.worldbuddy.Offline;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the kind of a party: a preset or a new one typed in, returned under "type" with code 400. */
@RunWith(RobolectricTestRunner.class)
public class PartyStateActivityTest {

    /**
     * The helper returns the button inside the row at the given position, since that button
     * carries the kind's text and its click handler.
     */
    private static Button type(PartyStateActivity activity, int position) {
        return (Button) Offline.row((RecyclerView) activity.findViewById(R.id.rl_state), position)
                .findViewById(R.id.btn_service_content);
    }

    @Test
    public void aTappedPresetIsReturnedUnderTypeWithCode400() {
        PartyStateActivity activity = Screens.start(PartyStateActivity.class);
        // Position 2 holds a fixed preset, whose text is checked before it is tapped.
        Button row = type(activity, 2);
        assertEquals("老乡趴", row.getText().toString());
        row.performClick();
        activity.findViewById(R.id.tv_sure).performClick();

        assertTrue(activity.isFinishing());
        // The picker answers with 400 rather than RESULT_OK, and its callers read that code.
        assertEquals(400, shadowOf(activity).getResultCode());
        assertEquals("老乡趴", shadowOf(activity).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void confirmingWithoutAChoiceReturnsNoType() {
        PartyStateActivity activity = Screens.start(PartyStateActivity.class);
        activity.findViewById(R.id.tv_sure).performClick();

        assertEquals(400, shadowOf(activity).getResultCode());
        // A result intent is still returned without a choice; only its "type" extra is absent.
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void backClosesWithoutAResult() {
        PartyStateActivity activity = Screens.start(PartyStateActivity.class);
        activity.findViewById(R.id.iv_plan_back).performClick();
        assertTrue(activity.isFinishing());
        // Back gives RESULT_CANCELED, so a caller receives no kind.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
