/*
 * Coordinates the main activity with the shared game state. onStart drops pending reminders,
 * checks the device language, subscribes one receiver to the app's broadcast actions, submits the
 * best score and achievements to Google Play Games, and opens the screen that fits the current
 * state. onStop undoes this: it pauses the timer, unsubscribes and schedules a local notification.
 * The receiver resubmits the score on every broadcast before it dispatches by action.
 */
package com.torromex.cat.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torromex.cat.R;
import com.torromex.cat.alarm.LocalAlarm;
import com.torromex.cat.controller.interfaces.ViewPresenterAdapter;
import com.torromex.cat.helpers.IntentService;
import com.torromex.cat.model.Achievement;
import com.torromex.cat.model.Manager;
import com.torromex.cat.view.activity.MainActivity;
import com.torromex.cat.view.fragment.FragmentGameOver;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.util.List;
import java.util.Locale;

public class PresenterMainActivity extends ViewPresenterAdapter {

  private MainActivity mainActivity;

  /**
   * The receiver reads mainActivity only when a broadcast arrives, and that happens only after
   * onStart has subscribed it. This is why creating it in a field initializer, before the
   * constructor body runs, is fine.
   */
  private BroadcastReceiver broadcastReceiver = getBroadcastReceiver();

  public PresenterMainActivity(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onStart() {
    // The game is open again, so a pending return reminder is dropped.
    LocalAlarm.deleteAllNotification();
    // The argument is the language's display name, such as "English" for an English default
    // locale.
    Manager.getInstance().getGameManager().checkChangedLocalLanguage(Locale.getDefault().getDisplayLanguage());
    IntentService.subscribeToIntent(IntentService.CLOSE_FRAGMENT_CONTENT, broadcastReceiver);
    IntentService.subscribeToIntent(IntentService.OPEN_GOOGLE_GAME_LEADERBOARD, broadcastReceiver);
    IntentService.subscribeToIntent(IntentService.OPEN_GOOGLE_GAME_ACHIEVEMENTS, broadcastReceiver);
    IntentService.subscribeToIntent(IntentService.OPEN_RATE_DIALOG, broadcastReceiver);
    IntentService.subscribeToIntent(IntentService.SHOW_UNITY, broadcastReceiver);
    sendRecordInGoogleGame();
    // The score is submitted before the screen opens, so the leaderboard holds the best result
    // even if the game-over screen appears.
    openNeedStateFragments();
  }

  public void updateTextNewRound() {
    // Passes true when the user is not in a game.
    mainActivity.setTextNewRound(!Manager.getInstance().getGameManager().isUserInGame());
  }

  public int getCountQuestions() {
    return Manager.getInstance().getGameManager().getCountQuestions();
  }

  @Override
  public void onStop() {
    stopTimer();
    IntentService.unsubscribeFromIntent(broadcastReceiver);
    // onStart cancels every alarm, so a reminder stays scheduled only while the activity is
    // stopped.
    Manager.getInstance().sendLocalNotification();
  }

  public void stopTimer() {
    Manager.getInstance().pauseTimer();
  }


  private void sendRecordInGoogleGame() {
    GameHelper gameHelper = Manager.getInstance().getGameHelper();
    // Without a helper, or when not signed in, nothing is submitted.
    if (gameHelper != null) {
      if (gameHelper.isSignedIn()) {
        Games.Leaderboards.submitScore(gameHelper.getApiClient(),
                mainActivity.getString(R.string.leaderboard_top_score),
                Manager.getInstance().getGameManager().getBestResult());

        String achievementId = null;
        List<Achievement> achievements = Manager.getInstance().getGameConfig().getAchievements();
        // Keeps the key of the last achievement, in list order, whose threshold is strictly below
        // the best result, and unlocks only that one. With thresholds 10, 50 and 100 and a best of
        // 60, the key for 50 is kept. A best of exactly 50 keeps the key for 10.
        for (Achievement achievement : achievements) {
          if (Manager.getInstance().getGameManager().getBestResult() > achievement.getCountScore()) {
            achievementId = achievement.getKey();
          }
        }
        if (achievementId != null) {
          Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
        }
      }
    }
  }

  private void openNeedStateFragments() {
    // No lives with a positive score opens the game-over screen to offer a continue. No lives with
    // no score ends the game at once. Either of these, and any case with lives left, without the
    // game-over screen, closes the content and refreshes the new-round text.
    if (Manager.getInstance().getGameManager().getLifes() == 0 && Manager.getInstance().getGameManager().getResult() > 0) {
      FragmentGameOver fragmentGameOver = new FragmentGameOver();
      mainActivity.openFragmentContent(fragmentGameOver);
    } else {
      if (Manager.getInstance().getGameManager().getLifes() == 0) {
        Manager.getInstance().getGameManager().gameOver();
      }
      closeContentFragment();
      // восстановление надписи к новой игре
      updateTextNewRound();
    }
  }

  private void closeContentFragment() {
    stopTimer();
    mainActivity.closeFragmentContent();
  }

  public boolean isUnityAdsShowing() {
    return Manager.getInstance().isUnityAdsShowing();
  }

  public boolean isActivityShopShowing() {
    return Manager.getInstance().isActivityShopShowing();
  }

  private BroadcastReceiver getBroadcastReceiver() {
    return new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent != null) {

          sendRecordInGoogleGame();

          // Actions without a case here do nothing beyond the score submission above.
          switch (intent.getAction()) {
            case IntentService.CLOSE_FRAGMENT_CONTENT:
              openNeedStateFragments();
              break;
            case IntentService.OPEN_GOOGLE_GAME_LEADERBOARD:
              mainActivity.showGoogleLeaderboard();
              break;
            case IntentService.OPEN_GOOGLE_GAME_ACHIEVEMENTS:
              mainActivity.showGoogleAchievements();
              break;
            case IntentService.OPEN_RATE_DIALOG:
              // The content is closed, and the timer paused, before the rate dialog opens over the
              // main screen.
              closeContentFragment();
              mainActivity.openRateDialog();
              break;
          }
        }
      }
    };
  }
}
