/*
 * Runs the question screen and its answer countdown, which is driven by TIMER_EVERY_TICK
 * broadcasts. onStart starts the records animation and resumes the timer. It then sends the user
 * to the loader when no questions are left, or marks the user as in game and subscribes.
 * getQuestion pops the next question and prefetches more when few remain. setAnswer updates score,
 * streak and lives, then opens the result screen. startProcessFromTimer arms the countdown: the
 * first tick after it stamps the start, and later ticks compare the elapsed time with the
 * configured interval.
 */
package com.torromex.cat.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torromex.cat.controller.interfaces.ViewPresenterAdapter;
import com.torromex.cat.helpers.IntentService;
import com.torromex.cat.model.Manager;
import com.torromex.cat.model.Question;
import com.torromex.cat.model.TypeAnswer;
import com.torromex.cat.view.fragment.FragmentQuestion;

public class PresenterQuestion extends ViewPresenterAdapter {

  /**
   * detectEveryTick gates tick handling, and beginAnswerTime 0 means no tick has been stamped yet.
   */
  private boolean detectEveryTick;
  private long beginAnswerTime;
  private FragmentQuestion fragmentQuestion;
  /**
   * Set by getQuestion and cleared by setAnswer. decreaseLifeIfActiveQuestion checks it before
   * taking a life.
   */
  private boolean activeQuestion;

  private BroadcastReceiver broadcastReceiver = getBroadcastReceiver();

  public PresenterQuestion(FragmentQuestion fragmentQuestion) {
    this.fragmentQuestion = fragmentQuestion;
  }

  @Override
  public void onStart() {
    IntentService.sendIntent(IntentService.RECORDS_ANIM_TO_QUESTION_STATE);
    Manager.getInstance().resumeTimer();

    if (checkListQuestionEmpty()) {
      fragmentQuestion.goToLoaderActivity();
    }
    else {
      Manager.getInstance().getGameManager().setUserInGame(true);
      IntentService.subscribeToIntent(IntentService.CLOSE_FRAGMENT_RESULT, broadcastReceiver);
      IntentService.subscribeToIntent(IntentService.TIMER_EVERY_TICK, broadcastReceiver);
    }
  }

  @Override
  public void onStop() {
    IntentService.unsubscribeFromIntent(broadcastReceiver);
    super.onStop();
  }

  public Question getQuestion() {
    if (checkListQuestionEmpty()) {
      fragmentQuestion.goToLoaderActivity();
      return null;
    } else {
      activeQuestion = true;

      // если мало вопросов, скачать следующие
      if (Manager.getInstance().getGameManager().getCountQuestions() <= 2) {
          Manager.getInstance().downloadNextQuestions();
      }
      Question question = Manager.getInstance().getGameManager().getQuestion();
      Manager.getInstance().getGameManager().removeQuestion();
      return question;
    }
  }

  private boolean checkListQuestionEmpty() {
    return Manager.getInstance().getGameManager().getCountQuestions() == 0;
  }

  public void startProcessFromTimer() {
    // Zeroing the start lets the next tick stamp it, so the interval counts from the first tick,
    // not from this call.
    beginAnswerTime = 0;
    detectEveryTick = true;
  }

  public void stopProcessFromTimer() {
    detectEveryTick = false;
  }

  public void setAnswer(TypeAnswer typeAnswer) {
    activeQuestion = false;

    // A success adds one point and extends the streak. Every other answer type costs a life and
    // resets the streak.
    if (typeAnswer == TypeAnswer.SUCCESS) {
      Manager.getInstance().getGameManager().increaseResult(1);
      Manager.getInstance().getGameManager().increaseSeriesCorrectAnswers();
    }
    else {
      Manager.getInstance().getGameManager().decreaseLifes();
      Manager.getInstance().getGameManager().resetSeriesCorrectAnswers();
    }

    // Once lives drop below 1, the result screen gets GAME_OVER in place of the given type.
    if (Manager.getInstance().getGameManager().getLifes() < 1) {
      typeAnswer = TypeAnswer.GAME_OVER;
    }

    fragmentQuestion.openFragmentResult(typeAnswer);
  }

  public double getAnswerSecondInterval() {
    return Manager.getInstance().getGameConfig().getAnswerInterval();
  }

  public long getBeginAnswerTime() {
    return beginAnswerTime;
  }

  /**
   * Takes a life only while a question is open, and stops the countdown so no timeout follows.
   */
  public void decreaseLifeIfActiveQuestion() {
    if (activeQuestion) {
      stopProcessFromTimer();
      Manager.getInstance().getGameManager().decreaseLifes();
    }
  }

  private BroadcastReceiver getBroadcastReceiver() {
    return new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent != null) {
          switch (intent.getAction()) {
            case IntentService.CLOSE_FRAGMENT_RESULT:
              fragmentQuestion.closeFragmentResult();
              break;
            case IntentService.TIMER_EVERY_TICK:
              if (detectEveryTick) {
                if (beginAnswerTime == 0) {
                  beginAnswerTime = System.currentTimeMillis();
                }
                // The configured seconds become milliseconds: an interval of 10.0 expires on the
                // first tick more than 10000 ms after the stamp. Counting stops before the timeout
                // is reported, so later ticks are ignored. TIME_IS_UP then costs a life through
                // setAnswer.
                if (System.currentTimeMillis() - beginAnswerTime > getAnswerSecondInterval() * 1000.0) {
                  stopProcessFromTimer();
                  fragmentQuestion.onFinishTimer();
                  setAnswer(TypeAnswer.TIME_IS_UP);
                } else {
                  fragmentQuestion.onTickTimer();
                }
              }
              break;
          }
        }
      }
    };
  }
}
