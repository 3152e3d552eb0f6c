/*
 * Plays question rounds through AppTest's helpers and Device's clock and checks the screen shown,
 * the score, the lives and the streak. A right answer scores and the next question follows the
 * pause; a wrong answer or time running out costs a life; pause and time up return to the main
 * screen. Losing the last life leads to the game-over offer when there is a score and to a reset
 * run of three lives when there is none. Further cases cover the next pack's download, the record
 * view's return, an empty queue with the server down and the wallpaper's reattachment.
 */
package com.torromex.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torromex.cat.helpers.Common;
import com.torromex.cat.model.Question;
import com.torromex.cat.view.LiveWallpaper;
import com.torromex.cat.view.activity.LoaderActivity;
import com.torromex.cat.view.fragment.FragmentGameOver;
import com.torromex.cat.view.fragment.FragmentQuestion;

import org.junit.Test;

import host.Device;

/**
 * The question round, the result and the pause.
 */
public class QuestionRoundTest extends AppTest {

    @Test
    public void aRightAnswerScoresAndTheNextQuestionFollowsThePause() throws Exception {
        launch();
        play();
        String first = text(R.id.text_question);

        answer(true);
        assertEquals(1, game().getResult());
        assertEquals(1, game().getSeriesCorrectAnswers());
        assertEquals(main().getString(R.string.result_success), text(R.id.text_result));

        // Device.run moves the clock in 33 ms steps, so the extra 500 ms covers the last partial
        // step and any work posted as the pause ends.
        Device.run(pauseMillis() + 500);
        assertTrue(content() instanceof FragmentQuestion);
        assertNull(main().findViewById(R.id.text_result));
        assertNotEquals(first, text(R.id.text_question));
        assertEquals("1", text(R.id.record));
    }

    @Test
    public void aWrongAnswerCostsALifeAndNextSkipsThePause() throws Exception {
        launch();
        play();
        String first = text(R.id.text_question);

        answer(false);
        assertEquals(2, game().getLifes());
        assertEquals(0, game().getSeriesCorrectAnswers());
        assertEquals(main().getString(R.string.result_fail), text(R.id.text_result));

        click(R.id.button_next);
        assertNull(main().findViewById(R.id.text_result));
        assertNotEquals(first, text(R.id.text_question));
    }

    @Test
    public void timeUpCostsALifeAndReturnsToTheMainScreen() {
        launch();
        play();

        // Giving no answer for longer than the answer time lets the round's timer end it as time
        // up.
        Device.run(answerMillis() + 500);
        assertEquals(2, game().getLifes());
        assertEquals(main().getString(R.string.result_time_is_up), text(R.id.text_result));

        Device.run(pauseMillis() + 500);
        assertNull(content());
        assertEquals(main().getString(R.string.next_questions_two_lines), text(R.id.text_new_round));
    }

    @Test
    public void pauseReturnsToTheMainScreen() throws Exception {
        launch();
        play();
        answer(true);

        click(R.id.button_pause);
        assertNull(content());
        assertEquals(1, game().getResult());
    }

    @Test
    public void theLastLifeWithAScoreOpensTheGameOverOffer() throws Exception {
        launch();
        loseAllLivesWithAScore();
        assertEquals(main().getString(R.string.result_game_over), text(R.id.text_result));

        click(R.id.button_next);
        assertTrue(content() instanceof FragmentGameOver);
    }

    @Test
    public void theLastLifeWithoutAScoreResetsTheRun() throws Exception {
        launch();
        play();
        answer(false);
        // The first wrong answer leaves 2 lives; the loop answers wrong twice more, with life = 2
        // and then 1, so the count reaches 0 before the final Next.
        for (int life = 2; life > 0; life--) {
            click(R.id.button_next);
            answer(false);
        }
        click(R.id.button_next);

        assertNull(content());
        assertEquals(3, game().getLifes());
        assertEquals(main().getString(R.string.new_round), text(R.id.text_new_round));
    }

    @Test
    public void twoQuestionsLeftDownloadTheNextPack() throws Exception {
        launch();
        // The expected count below, 1 + 8, is the one question still queued after play takes one,
        // plus a new pack of eight.
        while (game().getCountQuestions() > 2)
            game().removeQuestion();
        play();

        assertTrue(Device.runUntil(() -> game().getCountQuestions() == 1 + 8));
    }

    @Test
    public void anAnswerBeforeTheRecordsReachTheTopLeftReturnsThemFromThere() throws Exception {
        launch();
        play();
        View record = main().findViewById(R.id.record);
        answer(true);
        click(R.id.button_next);
        // Only 600 ms into the new question, the records are still short of the top left when the
        // answer below is clicked.
        Device.run(600);

        ((ViewGroup) main().findViewById(R.id.layout_answers)).getChildAt(0).performClick();
        float highest = record.getX();
        // Twenty steps of 33 ms sample about 660 ms; the largest x seen must be 20 dp, the
        // top-left spot, within half a pixel.
        for (int step = 0; step < 20; step++) {
            Device.run(33);
            highest = Math.max(highest, record.getX());
        }
        assertEquals(Common.dpToPx(20), highest, 0.5f);
    }

    @Test
    public void anEmptyQueueAfterThePauseOpensTheLoaderWithoutCostingALife() throws Exception {
        launch();
        while (game().getCountQuestions() > 1)
            game().removeQuestion();
        // With one question queued and the server down, the answer empties the queue and no pack
        // can arrive, so after the pause the loader opens.
        Device.stopServer();
        play();
        answer(true);

        assertTrue(Device.runUntil(() -> Device.activity() instanceof LoaderActivity));
        assertEquals(3, game().getLifes());
    }

    @Test
    public void theWallpaperTakesACategoryAfterItsViewIsAttachedAgain() {
        launch();
        play();
        LiveWallpaper wallpaper = main().findViewById(R.id.live_wallpaper);
        ViewGroup parent = (ViewGroup) wallpaper.getParent();
        // Removing and adding the view detaches and reattaches it before the category is set.
        parent.removeView(wallpaper);
        parent.addView(wallpaper);

        wallpaper.setCategory(Question.Category.MUSIC, 10);
        assertNotNull(((ImageView) wallpaper.findViewById(R.id.image)).getDrawable());
    }
}
