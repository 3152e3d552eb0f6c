/*
 * Runs the result screen shown after an answer: it either asks for a rating or runs a pause
 * countdown that leads on. startProcessFromTimer sends OPEN_RATE_DIALOG when the rating conditions
 * hold; otherwise it subscribes to timer ticks. Each tick measures the elapsed pause against the
 * configured interval. endPause ends the countdown, unsubscribing and sending
 * CLOSE_FRAGMENT_CONTENT or CLOSE_FRAGMENT_RESULT. onStop also unsubscribes, so ticks stop once
 * the screen is gone.
 */
package com.torromex.cat.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torromex.cat.controller.interfaces.ViewPresenterAdapter;
import com.torromex.cat.helpers.IntentService;
import com.torromex.cat.model.Manager;
import com.torromex.cat.model.TypeAnswer;
import com.torromex.cat.view.fragment.FragmentResult;

public class PresenterResult extends ViewPresenterAdapter {

  private long beginPauseTime;
  private FragmentResult fragmentResult;


  private BroadcastReceiver broadcastReceiver = getBroadcastReceiver();

  public PresenterResult(FragmentResult fragmentResult) {
    this.fragmentResult = fragmentResult;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
    stopProcessFromTimer();
  }

  public void startProcessFromTimer() {
    boolean isUserMakeRating = Manager.getInstance().getGameManager().isAlreadyMakeRating();
    int countCorrectAnswers = Manager.getInstance().getGameManager().getSeriesCorrectAnswers();
    int minCorrectAnswers = Manager.getInstance().getGameConfig().getRateAppearCorrectAnswers();
    long lastTimeShowedRateDialog = Manager.getInstance().getGameManager().getLastTimeShowedRateDialog();
    long rateAppIntervalSecond = Manager.getInstance().getGameConfig().getAppRatingRemindIntervalSecond();

    // All three must hold: the user has not rated, the correct-answer streak reaches the
    // threshold, and more than the remind interval has passed since the dialog was last shown. An
    // interval of 86400 s needs more than 86,400,000 ms to have passed.
    if (!isUserMakeRating && countCorrectAnswers >= minCorrectAnswers && System.currentTimeMillis() - lastTimeShowedRateDialog > rateAppIntervalSecond*1000L) {
      IntentService.sendIntent(IntentService.OPEN_RATE_DIALOG);
    } else {
      // Reset so the first tick after subscribing stamps the start of the pause.
      beginPauseTime = 0;
      IntentService.subscribeToIntent(IntentService.TIMER_EVERY_TICK, broadcastReceiver);
    }
  }

  public void stopProcessFromTimer() {
    IntentService.unsubscribeFromIntent(broadcastReceiver);
  }

  public double getPauseSecondInterval() {
    return Manager.getInstance().getGameConfig().getPauseInterval();
  }

  public long getBeginPauseTime() {
    return beginPauseTime;
  }

  public void endPause(boolean clickButtonPause) {
    stopProcessFromTimer();
    // The pause button or a timeout returns to the main content, which PresenterMainActivity
    // handles. Otherwise CLOSE_FRAGMENT_RESULT makes PresenterQuestion close the result and go on
    // to the next question.
    if (clickButtonPause || fragmentResult.getTypeAnswer() == TypeAnswer.TIME_IS_UP) {
      IntentService.sendIntent(IntentService.CLOSE_FRAGMENT_CONTENT);
    } else {
      IntentService.sendIntent(IntentService.CLOSE_FRAGMENT_RESULT);
    }
  }

  /**
   * Skips the rest of the pause and goes straight to the next question.
   */
  public void clickNextQuestion() {
    stopProcessFromTimer();
    IntentService.sendIntent(IntentService.CLOSE_FRAGMENT_RESULT);
  }

  private BroadcastReceiver getBroadcastReceiver() {
    return new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent != null) {
          switch (intent.getAction()) {
            case IntentService.TIMER_EVERY_TICK:
              if (beginPauseTime == 0) {
                beginPauseTime = System.currentTimeMillis();
              }
              // endPause unsubscribes before the view is told the pause ended, so no further tick
              // repeats the close.
              if (System.currentTimeMillis() - beginPauseTime > getPauseSecondInterval() * 1000.0) {
                endPause(false);
                fragmentResult.onFinishTimer();
              } else {
                fragmentResult.onTickTimer();
              }
              break;
          }
        }
      }
    };
  }
}
