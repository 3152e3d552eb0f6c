/*
 * Drives MainActivity through Back and leaving the app, and checks lives, the content and the exit
 * dialog. Back on a question, or leaving mid-question, costs one of the three lives with no
 * dialog; Back on the main screen asks first; and a screen that was left must not move with a
 * later round.
 */
package com.torromex.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.torromex.cat.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import host.Device;

/**
 * Back and leaving the app.
 */
public class BackAndLeaveTest extends AppTest {

    @Test
    public void backOnAQuestionCostsALifeAndShowsTheMainScreen() {
        launch();
        play();

        // FragmentQuestion.close takes the life and returns false, so no exit dialog follows.
        main().onBackPressed();
        Device.run(500);
        assertEquals(2, game().getLifes());
        assertNull(content());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnTheMainScreenAsksBeforeLeaving() {
        MainActivity main = launch();

        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_confirm),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(main.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.run(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aMainScreenThatWasLeftNoLongerFollowsTheRound() {
        View oldRecord = launch().findViewById(R.id.record);
        float restX = oldRecord.getX();
        Device.leave();
        Device.run(500);

        launch();
        play();
        Device.run(600);
        // The old activity's record view is compared with its own resting X after the new round
        // has run.
        assertEquals(restX, oldRecord.getX(), 0f);
    }

    @Test
    public void leavingTheAppMidQuestionCostsALife() {
        MainActivity main = launch();
        play();

        Device.leave();
        // Checked with no run after leave, so the life must be taken while leaving.
        assertEquals(2, game().getLifes());
        assertTrue(main.isFinishing());
    }
}
