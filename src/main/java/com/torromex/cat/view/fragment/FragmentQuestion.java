package com.torromex.cat.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torromex.cat.R;
import com.torromex.cat.controller.PresenterQuestion;
import com.torromex.cat.helpers.IntentService;
import com.torromex.cat.model.Manager;
import com.torromex.cat.model.Question;
import com.torromex.cat.model.TypeAnswer;
import com.torromex.cat.view.LiveWallpaper;
import com.torromex.cat.view.activity.LoaderActivity;

/**
 * Question screen: the category wallpaper, the text, a button per answer and the countdown. The
 * result of an answer is shown over it in FragmentResult.
 */
public class FragmentQuestion extends FragmentContent {

    private static final String LOG_TAG = FragmentQuestion.class.getSimpleName();

    @BindView(R.id.live_wallpaper) LiveWallpaper liveWallpaper;
    @BindView(R.id.text_question) TextView textQuestion;
    @BindView(R.id.text_timer) TextView textTimer;
    @BindView(R.id.layout_answers) LinearLayout layoutAnswers;

    private PresenterQuestion presenter;
    private FragmentResult fragmentResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        ButterKnife.bind(this, view);
        presenter = new PresenterQuestion(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
        // The question is taken once; a restart keeps the one on screen.
        if (fragmentResult == null && layoutAnswers.getChildCount() == 0)
            showNextQuestion();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    private void showNextQuestion() {
        final Question question = presenter.getQuestion();
        if (question == null)
            return;
        liveWallpaper.setCategory(question.getCategory(), (long) presenter.getAnswerSecondInterval());
        textQuestion.setText(question.getText());
        textTimer.setText(Integer.toString((int) presenter.getAnswerSecondInterval()));
        layoutAnswers.removeAllViews();
        for (int i = 0; i < question.getAnswers().size(); i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(question.getAnswers().get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(index == question.getRightAnswer() ? TypeAnswer.SUCCESS : TypeAnswer.FAIL);
                }
            });
            layoutAnswers.addView(button);
        }
        presenter.startProcessFromTimer();
    }

    private void answer(TypeAnswer typeAnswer) {
        presenter.stopProcessFromTimer();
        closeAnswers();
        presenter.setAnswer(typeAnswer);
    }

    /**
     * One answer per question: the buttons stay off until the next one
     */
    private void closeAnswers() {
        for (int i = 0; i < layoutAnswers.getChildCount(); i++)
            layoutAnswers.getChildAt(i).setEnabled(false);
    }

    /**
     * Shows the countdown of the answer interval
     */
    public void onTickTimer() {
        long passed = System.currentTimeMillis() - presenter.getBeginAnswerTime();
        double left = presenter.getAnswerSecondInterval() - passed / 1000.0;
        textTimer.setText(Integer.toString((int) Math.ceil(Math.max(left, 0))));
    }

    /**
     * Time is up: the answers are closed and the countdown shows zero
     */
    public void onFinishTimer() {
        textTimer.setText("0");
        closeAnswers();
    }

    /**
     * Shows the result of the answer over the question
     * @param typeAnswer the result
     */
    public void openFragmentResult(@NonNull TypeAnswer typeAnswer) {
        fragmentResult = FragmentResult.newInstance(typeAnswer);
        getChildFragmentManager().beginTransaction()
                .add(R.id.container_fragment_result, fragmentResult)
                .commitAllowingStateLoss();
    }

    /**
     * Removes the result; the next question follows, or the round ends after the last life
     */
    public void closeFragmentResult() {
        if (fragmentResult != null) {
            getChildFragmentManager().beginTransaction().remove(fragmentResult).commitAllowingStateLoss();
            fragmentResult = null;
        }
        if (Manager.getInstance().getGameManager().getLifes() < 1)
            IntentService.sendIntent(IntentService.CLOSE_FRAGMENT_CONTENT);
        else
            showNextQuestion();
    }

    /**
     * No questions are queued: the loader downloads more
     */
    public void goToLoaderActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            startActivity(new Intent(getActivity(), LoaderActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public boolean close() {
        // Leaving an unanswered question costs a life.
        presenter.decreaseLifeIfActiveQuestion();
        IntentService.sendIntent(IntentService.CLOSE_FRAGMENT_CONTENT);
        return false;
    }
}
