/*
 * Drives the main screen's leaderboard and achievements buttons through AppTest's helpers and
 * checks what reaches the Play Games client held by the Manager singleton's game helper. After a
 * result of 60, the leaderboard button must start an activity for result with the leaderboard
 * request code, and 60 must be submitted under the top-score leaderboard id with only the highest
 * passed achievement unlocked. Once the helper is disconnected, the achievements button shows a
 * toast instead and unlocks nothing.
 */
package com.torromex.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.api.GoogleApiClient;
import com.torromex.cat.model.Manager;
import com.torromex.cat.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The leaderboard and achievements buttons.
 */
public class PlayGamesTest extends AppTest {

    @Test
    public void theButtonsOpenPlayGamesWithTheBestScoreSubmitted() {
        launch();
        game().increaseResult(60);

        click(R.id.button_leaderboard);
        // getNextStartedActivityForResult takes the intent off the shadow's queue, so the call
        // after the achievements click sees only that click's intent.
        ShadowActivity.IntentForResult leaderboard = shadowOf(main()).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_LEADERBOARD, leaderboard.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", leaderboard.intent.getAction());
        GoogleApiClient client = Manager.getInstance().getGameHelper().getApiClient();
        // The score is keyed by the leaderboard id read from resources, so the check follows
        // whatever id the build carries.
        assertEquals(Long.valueOf(60), client.submittedScores.get(main().getString(R.string.leaderboard_top_score)));
        // The highest achievement passed: 50 of 10, 50 and 100.
        assertEquals(Collections.singleton("achievement_50"), client.unlockedAchievements);

        click(R.id.button_achievements);
        ShadowActivity.IntentForResult achievements = shadowOf(main()).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_ACHIEVEMENTS, achievements.requestCode);
    }

    @Test
    public void notSignedInTheAchievementsSaySo() {
        launch();
        Manager.getInstance().getGameHelper().disconnect();

        click(R.id.button_achievements);
        assertEquals(main().getString(R.string.no_auth_play_game), ShadowToast.getTextOfLatestToast());
        assertTrue(Manager.getInstance().getGameHelper().getApiClient().unlockedAchievements.isEmpty());
    }
}
