/*
 * Runs the main menu screen: it binds its views, starts Unity Ads, binds the shop service and
 * signs in to Google Play Games in onCreate, then creates a PresenterMainActivity on the first
 * onStart and passes onStart and onStop on to it. At most one content fragment is shown in a
 * container, tracked in fragmentContent, which the open, close and Back paths all read and set.
 * The play button either sends the user back to LoaderActivity when no questions are left or opens
 * a FragmentQuestion. onStop finishes the screen when it is left, unless the shop or an ad is in
 * front. Activity results go first to the games helper and then to the shop manager.
 */
package com.torromex.cat.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torromex.cat.R;
import com.torromex.cat.controller.PresenterMainActivity;
import com.torromex.cat.dialogs.RateDialog;
import com.torromex.cat.helpers.UnityAdsAdapter;
import com.torromex.cat.model.Manager;
import com.torromex.cat.view.LiveIllustration;
import com.torromex.cat.view.NotificationBar;
import com.torromex.cat.view.Records;
import com.torromex.cat.view.fragment.FragmentContent;
import com.torromex.cat.view.fragment.FragmentQuestion;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.example.games.basegameutils.GameHelper;
import com.unity3d.ads.android.UnityAds;

public class MainActivity extends FragmentActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult tests for REQUEST_LEADERBOARD to
     * handle a reconnect result.
     */
    public static final int REQUEST_LEADERBOARD = 9002;
    public static final int REQUEST_ACHIEVEMENTS = 9003;

    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.root_layout) RelativeLayout rootLayout;
    @BindView(R.id.text_new_round) TextView textNewRound;
    @BindView(R.id.records) Records records;
    @BindView(R.id.notification_bar) NotificationBar notificationBar;
    @BindView(R.id.live_illustration) LiveIllustration liveIllustration;

    private FragmentContent fragmentContent;

    private PresenterMainActivity presenter;
    /**
     * True once the root layout has been laid out; onStart retries the empty-questions notice only
     * after that first layout.
     */
    private boolean runGlobalLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The presenter is only made in onStart, after onCreate, so a layout pass that comes
        // before it is skipped by the presenter null check in
        // showNotificationListQuestionsIsEmpty.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                runGlobalLayout = true;
                showNotificationListQuestionsIsEmpty();
            }
        });

        UnityAds.init(this, Long.toString(Manager.getInstance().getGameConfig().getUnityAd().getAdId()), new UnityAdsAdapter());

        // Bound here and unbound in onDestroy, so the shop service connection lasts as long as
        // this activity instance.
        Manager.getInstance().getShopManager().bindService(this);

        connectionToGoogleGame();
    }

    @Override
    protected void onStart() {
        super.onStart();
        liveIllustration.hideAll();

        // One presenter per activity instance, built on the first start and told of every later
        // start.
        if (presenter == null) {
            presenter = new PresenterMainActivity(this);
        }
        presenter.onStart();

        if (runGlobalLayout) {
            showNotificationListQuestionsIsEmpty();
        }

        liveIllustration.startAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityAds.changeActivity(this);
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        // While the shop activity is in front, the screen is only stopped, so the user can come
        // back to it.
        if (presenter.isActivityShopShowing()) {
            super.onStop();
        } else {
            // Otherwise the screen finishes when left, unless an ad is showing; an open question
            // is closed before finishing.
            if(!presenter.isUnityAdsShowing()) {
                if (fragmentContent != null && fragmentContent instanceof FragmentQuestion) {
                    fragmentContent.close();
                }

                finish();
            }

            super.onStop();
        }
        // Progress, a life charged just above included, is kept for the next start.
        Manager.getInstance().saveStateGame();
    }

    @Override
    protected void onDestroy() {
        Log.d(LOG_TAG, "ACtiVITy _ DESTROY");

        Manager.getInstance().getShopManager().unbindService(this);

        super.onDestroy();
    }

    public void setTextNewRound(boolean question) {
        textNewRound.setText(question ? R.string.new_round : R.string.next_questions_two_lines);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_play)
    void buttonPlayClick() {
        // With no questions left there is nothing to play, so control goes back to LoaderActivity,
        // which downloads more when it has fewer than two and then opens this screen again.
        if (presenter.getCountQuestions() == 0) {
            goToLoaderActivity();
        } else {
            FragmentContent fragment = new FragmentQuestion();
            openFragmentContent(fragment);
        }
    }

    public void openFragmentContent(FragmentContent fragmentContent) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_open_alpha, R.anim.anim_close_alpha);

        // The first fragment is added and later ones replace it, so fragmentContent must match
        // what the container holds, or add would put a second fragment on top.
        if (this.fragmentContent == null) {
            transaction.add(R.id.container_fragment_content, fragmentContent);
        } else {
            transaction.replace(R.id.container_fragment_content, fragmentContent);
        }

        // commitAllowingStateLoss lets the change go through even after the activity state is
        // saved; the change may then be lost if the state is restored.
        transaction.commitAllowingStateLoss();
        this.fragmentContent = fragmentContent;
    }

    public void closeFragmentContent() {
        if (fragmentContent != null) {
            // Closing content puts the records view back to its first state and restarts the
            // illustration, as onStart does.
            records.setState(Records.State.BEGIN_STATE);

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(fragmentContent).commitAllowingStateLoss();
            fragmentContent = null;
            liveIllustration.startAnimation();
        }
    }

    //ON START: Показывает уведомление если нет вопросов
    private boolean showedNotificationListQuestionsIsEmpty;

    private void showNotificationListQuestionsIsEmpty() {
        // The flag limits the notice to once per activity instance, however many layout passes or
        // starts follow.
        if (!showedNotificationListQuestionsIsEmpty && presenter != null && presenter.getCountQuestions() == 0) {
            showedNotificationListQuestionsIsEmpty = true;
            showNotification(false, getString(R.string.fail_download_questions));
        }
    }

    private void showNotification(boolean success, String text) {
        notificationBar.setState(success, text);
        notificationBar.show();
    }

    public void openRateDialog() {
        RateDialog rateDialog = new RateDialog(this);
        rateDialog.show();
    }

    private void goToLoaderActivity() {
        startActivity(new Intent(this, LoaderActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The exit prompt appears when no content is open or when close() returns true; a false
        // result ends this Back press here.
        if (fragmentContent == null || fragmentContent.close()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.exit)
                    .setMessage(R.string.exit_confirm)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The outer class's onBackPressed is called so the platform's default
                            // Back handling runs, not this override again.
                            MainActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    //GOOGLE GAME

    /**
     * Создаем клиента для доступа к гугл сервисам
     * */
    private void connectionToGoogleGame() {
        GameHelper gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        gameHelper.enableDebugLog(true);
        gameHelper.setup(new GameHelper.GameHelperListener() {
            @Override
            public void onSignInFailed() { Log.e(LOG_TAG, "Helper onSignInFailed"); }

            @Override
            public void onSignInSucceeded() { Log.d(LOG_TAG, "Helper onSignInSucceeded"); }
        });
        // Sign-in starts at once when not already signed in, without waiting for the user to ask.
        if (!gameHelper.isSignedIn()) {
            gameHelper.beginUserInitiatedSignIn();
        }
        // Stored on Manager so the leaderboard, achievements and onActivityResult paths all reach
        // this same helper.
        Manager.getInstance().setGameHelper(gameHelper);
    }

    //открывает топы по очкам
    public void showGoogleLeaderboard() {
        GameHelper gameHelper = Manager.getInstance().getGameHelper();
        if (gameHelper != null && gameHelper.isSignedIn()) {
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), getString(R.string.leaderboard_top_score)), REQUEST_LEADERBOARD);
        } else if (gameHelper != null) {
            // A helper that exists but is not signed in gets a reconnect here, unlike
            // showGoogleAchievements, which shows the toast in that case.
            gameHelper.reconnectClient();
        } else {
            Toast.makeText(this, R.string.no_auth_play_game, Toast.LENGTH_SHORT).show();
        }
    }

    //открывает достижения
    public void showGoogleAchievements() {
        GameHelper gameHelper = Manager.getInstance().getGameHelper();
        if (gameHelper != null && gameHelper.isSignedIn()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
        } else {
            Toast.makeText(this, R.string.no_auth_play_game, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // A leaderboard closed with RESULT_RECONNECT_REQUIRED disconnects the client, and that
        // result reaches neither the shop manager nor the base class.
        if (requestCode == REQUEST_LEADERBOARD && responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            Manager.getInstance().getGameHelper().disconnect();
        } else {
            // Exceptions from the helper are logged and kept here, so the shop manager and the
            // base class still get the result.
            try {
                Manager.getInstance().getGameHelper().onActivityResult(requestCode, responseCode, intent);
            } catch (Exception e) {
                Log.d(LOG_TAG, "Exception in BaseGameUtils.GameHelper", e);
            }

            Manager.getInstance().getShopManager().onActivityResult(this, requestCode, responseCode, intent);
            super.onActivityResult(requestCode, responseCode, intent);
        }
    }

}
