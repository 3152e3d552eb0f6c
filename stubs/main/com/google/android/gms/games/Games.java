package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play Games' leaderboards and achievements (a sign-in service, not rebuilt here):
 * submissions are kept in the client; the screens are plain intents naming them.
 */
public final class Games {

    private Games() { }

    public static final class Leaderboards {
        private Leaderboards() { }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            client.submittedScores.put(leaderboardId, score);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra("leaderboard_id", leaderboardId);
        }
    }

    public static final class Achievements {
        private Achievements() { }

        public static void unlock(GoogleApiClient client, String achievementId) {
            client.unlockedAchievements.add(achievementId);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }
}
