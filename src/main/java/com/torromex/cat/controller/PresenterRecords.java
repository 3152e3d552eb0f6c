/*
 * Keeps the records view, which shows current score, best score and lives, in step with the game
 * manager. onStart subscribes to the two animation actions and pushes the current values. A
 * question-state broadcast moves the view to the top-left. A result-state broadcast reads fresh
 * values and hands them to the view for animation, flagging whether the score rose. The fields
 * cache the values last shown, so the next result can be compared against them.
 */
package com.torromex.cat.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torromex.cat.controller.interfaces.ViewPresenterAdapter;
import com.torromex.cat.helpers.IntentService;
import com.torromex.cat.model.Manager;
import com.torromex.cat.view.Records;

public class PresenterRecords extends ViewPresenterAdapter {

  private int record;
  private int bestRecord;
  private int lifes;
  private Records recordsView;
  private BroadcastReceiver broadcastReceiver = getBroadcastReceiver();

  public PresenterRecords(Records records) {
    recordsView = records;
  }

  @Override
  public void onStart() {
    // Subscribed while the records view is attached, so a view that was left gets no actions.
    IntentService.subscribeToIntent(IntentService.RECORDS_ANIM_TO_QUESTION_STATE, broadcastReceiver);
    IntentService.subscribeToIntent(IntentService.RECORDS_ANIM_TO_RESULT_STATE, broadcastReceiver);
    updateAll();
  }

  @Override
  public void onStop() {
    IntentService.unsubscribeFromIntent(broadcastReceiver);
    super.onStop();
  }

  /**
   * Refreshes all three cached values and pushes them to the view.
   */
  public void updateAll() {
    updateRecord();
    updateBestRecord();
    updateUserLifes();
  }

  private void updateRecord() {
    record = Manager.getInstance().getGameManager().getResult();
    recordsView.setRecord(record);
  }

  private void updateBestRecord() {
    bestRecord = Manager.getInstance().getGameManager().getBestResult();
    recordsView.setBestRecord(bestRecord);
  }

  private void updateUserLifes() {
    lifes = Manager.getInstance().getGameManager().getLifes();
    recordsView.setUserLifes(lifes);
  }

  private BroadcastReceiver getBroadcastReceiver() {
    return new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent != null) {
          switch (intent.getAction()) {
            case IntentService.RECORDS_ANIM_TO_QUESTION_STATE:
              recordsView.setState(Records.State.TO_TOP_LEFT);
              break;
            case IntentService.RECORDS_ANIM_TO_RESULT_STATE:
              int newRecord = Manager.getInstance().getGameManager().getResult();
              int newBestRecord = Manager.getInstance().getGameManager().getBestResult();
              int newLifes = Manager.getInstance().getGameManager().getLifes();
              // The flag compares with the cached score, so it is true only if the score rose
              // since the last update: a cached 4 and a new 5 give true. The cache is updated
              // before the state change, so the next comparison starts from 5.
              recordsView.createNewRecordForAnimation(newRecord, newBestRecord, newLifes,
                      newRecord > record);
              record = newRecord;
              bestRecord = newBestRecord;
              lifes = newLifes;
              recordsView.setState(Records.State.FROM_TOP_LEFT);
              break;
          }
        }
      }
    };
  }
}
