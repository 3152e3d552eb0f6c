/*
 * Checks the rating dialog that follows a streak of right answers as long as the game config's
 * threshold. Four stars close it, mark the game rated, stamp the time of showing and send the user
 * to the store. Two stars reveal a feedback link that opens a mail chooser. Dismissing the dialog
 * leaves the game unrated, and it stays away while the interval since the stamp has not passed, or
 * once the game is rated.
 */
package com.torromex.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.torromex.cat.dialogs.RateDialog;
import com.torromex.cat.model.Manager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import host.Device;

/**
 * The rate request after a streak of right answers.
 */
public class RateTest extends AppTest {

    /** Answers right until the streak reaches the config's threshold. */
    private void answerRightInARow() throws Exception {
        int needed = Manager.getInstance().getGameConfig().getRateAppearCorrectAnswers();
        play();
        answer(true);
        // The first answer already counts as one, so the loop starts at 1 and runs needed - 1 more
        // rounds, each opened by Next.
        for (int i = 1; i < needed; i++) {
            click(R.id.button_next);
            answer(true);
        }
    }

    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays recorded after it closes, so only one still showing counts, and
        // the tests can assert a closed dialog as null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void aStreakAsksForARatingAndFourStarsOpenTheStore() throws Exception {
        launch();
        answerRightInARow();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof RateDialog);
        assertNull(content());

        click(dialog.findViewById(R.id.stars_4));
        assertNull(shownDialog());
        assertTrue(game().isAlreadyMakeRating());
        // The stamp uses the uptime clock and must be within a second of now.
        assertEquals(SystemClock.uptimeMillis(), game().getLastTimeShowedRateDialog(), 1000);
        Intent store = Device.otherActivities.get(Device.otherActivities.size() - 1);
        assertEquals("market://details?id=com.torromex.cat", store.getDataString());
    }

    @Test
    public void fewStarsOfferFeedbackByMail() throws Exception {
        launch();
        answerRightInARow();
        Dialog dialog = shownDialog();

        click(dialog.findViewById(R.id.stars_2));
        View feedback = dialog.findViewById(R.id.something_wrong);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        assertNotNull(shownDialog());

        click(feedback);
        assertNull(shownDialog());
        assertTrue(game().isAlreadyMakeRating());
        Intent chooser = Device.otherActivities.get(Device.otherActivities.size() - 1);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@quiz-api.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void theRequestStaysAwayWithinTheIntervalOrOnceRated() throws Exception {
        launch();
        answerRightInARow();
        click(shownDialog().findViewById(R.id.ready));
        assertNull(shownDialog());
        assertFalse(game().isAlreadyMakeRating());

        // The streak goes on, but the interval has not passed.
        play();
        answer(true);
        assertNull(shownDialog());
        assertNotNull(main().findViewById(R.id.text_result));

        // Rated already: the interval passing changes nothing.
        game().makeRating();
        // Zero puts the last showing far in the past, so only the rated flag can keep the dialog
        // away.
        game().setLastTimeShowedRateDialog(0);
        click(R.id.button_next);
        answer(true);
        assertNull(shownDialog());
    }
}
