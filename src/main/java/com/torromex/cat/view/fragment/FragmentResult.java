/*
 * Shows the outcome of one answer over the question and counts down the pause before the next
 * question. The outcome travels as an enum name in the fragment's arguments, so it can be read
 * back after the fragment is re-created; onCreateView turns it into a text and makes a
 * PresenterResult. onStart starts the presenter, broadcasts the records animation intent and
 * starts the pause timer, whose ticks and end come back through onTickTimer and onFinishTimer.
 */
package com.torromex.cat.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torromex.cat.R;
import com.torromex.cat.controller.PresenterResult;
import com.torromex.cat.helpers.IntentService;
import com.torromex.cat.model.TypeAnswer;

/**
 * Result of an answer with the pause before the next question
 */
public class FragmentResult extends Fragment {

    private static final String LOG_TAG = FragmentResult.class.getSimpleName();
    private static final String ARG_TYPE_ANSWER = "type_answer";

    @BindView(R.id.text_result) TextView textResult;
    @BindView(R.id.text_pause_timer) TextView textPauseTimer;

    private PresenterResult presenter;

    /**
     * @param typeAnswer the result to show
     * @return new fragment
     */
    public static FragmentResult newInstance(@NonNull TypeAnswer typeAnswer) {
        FragmentResult fragment = new FragmentResult();
        Bundle args = new Bundle();
        // The name round-trips through valueOf in getTypeAnswer.
        args.putString(ARG_TYPE_ANSWER, typeAnswer.name());
        fragment.setArguments(args);
        return fragment;
    }

    public TypeAnswer getTypeAnswer() {
        return TypeAnswer.valueOf(getArguments().getString(ARG_TYPE_ANSWER));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        ButterKnife.bind(this, view);
        presenter = new PresenterResult(this);
        // A value with no case here leaves the layout's own text.
        switch (getTypeAnswer()) {
            case SUCCESS:
                textResult.setText(R.string.result_success);
                break;
            case FAIL:
                textResult.setText(R.string.result_fail);
                break;
            case TIME_IS_UP:
                textResult.setText(R.string.result_time_is_up);
                break;
            case GAME_OVER:
                textResult.setText(R.string.result_game_over);
                break;
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
        // Sent on every start, after the presenter's onStart and before the pause timer begins.
        IntentService.sendIntent(IntentService.RECORDS_ANIM_TO_RESULT_STATE);
        presenter.startProcessFromTimer();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    /**
     * Shows the seconds left of the pause
     */
    public void onTickTimer() {
        // Example: a 3-second pause 1200 ms in leaves 1.8, which ceil shows as 2; once the time
        // has passed, max holds the value at 0 instead of a negative count.
        long passed = System.currentTimeMillis() - presenter.getBeginPauseTime();
        double left = presenter.getPauseSecondInterval() - passed / 1000.0;
        textPauseTimer.setText(Integer.toString((int) Math.ceil(Math.max(left, 0))));
    }

    public void onFinishTimer() {
        // The countdown is cleared rather than left at 0.
        textPauseTimer.setText("");
    }

    @OnClick(R.id.button_next)
    void nextClick() {
        presenter.clickNextQuestion();
    }

    @OnClick(R.id.button_pause)
    void pauseClick() {
        // Pause ends the pause through the presenter with true; Next goes to clickNextQuestion
        // instead.
        presenter.endPause(true);
    }
}
