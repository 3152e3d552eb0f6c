package com.torromex.cat;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torromex.cat.model.GameManager;
import com.torromex.cat.model.Manager;
import com.torromex.cat.view.activity.MainActivity;
import com.torromex.cat.view.fragment.FragmentQuestion;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import host.Device;

/**
 * Runs the app as the start does: on the host, with the stand-in server; helpers act as the user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final Map<String, Integer> RIGHT_ANSWERS = new HashMap<>();

    @Before
    public void startDevice() throws Exception {
        Device.start();
    }

    /** Starts the app from the launcher and waits for the main screen. */
    protected MainActivity launch() {
        Device.launch();
        assertTrue(Device.runUntil(() -> Device.activity() instanceof MainActivity));
        Device.run(500);
        return main();
    }

    protected MainActivity main() {
        return (MainActivity) Device.activity();
    }

    protected GameManager game() {
        return Manager.getInstance().getGameManager();
    }

    /** The content on screen; one on its way out (its exit animation running) is gone. */
    protected Fragment content() {
        Fragment fragment = main().getSupportFragmentManager().findFragmentById(R.id.container_fragment_content);
        return fragment == null || fragment.isRemoving() ? null : fragment;
    }

    protected void click(int id) {
        click(Device.activity().findViewById(id));
    }

    protected void click(View view) {
        assertTrue(view.performClick());
        Device.run(100);
    }

    protected String text(int id) {
        return ((TextView) Device.activity().findViewById(id)).getText().toString();
    }

    /** Play: the question screen opens. */
    protected FragmentQuestion play() {
        click(R.id.button_play);
        Device.run(200);
        return (FragmentQuestion) content();
    }

    /** Taps the right or a wrong answer of the question on screen. */
    protected void answer(boolean right) throws Exception {
        int rightIndex = rightAnswer(text(R.id.text_question));
        ViewGroup answers = Device.activity().findViewById(R.id.layout_answers);
        click(answers.getChildAt(right ? rightIndex : (rightIndex + 1) % answers.getChildCount()));
        Device.run(100);
    }

    /** Scores once, then loses every life: the result says game over. */
    protected void loseAllLivesWithAScore() throws Exception {
        play();
        answer(true);
        while (game().getLifes() > 0) {
            click(R.id.button_next);
            answer(false);
        }
    }

    /** The index of the right answer, from the stand-in server's pack. */
    private static int rightAnswer(String question) throws Exception {
        if (RIGHT_ANSWERS.isEmpty()) {
            for (String loc : new String[] {"en", "ru"}) {
                JsonNode pack = new ObjectMapper().readTree(
                        new File("stubs/data/api/question/getpack-" + loc + ".json"));
                for (JsonNode q : pack.path("response").path("questions"))
                    RIGHT_ANSWERS.put(q.get("question").asText(), q.get("right_answer").asInt());
            }
        }
        return RIGHT_ANSWERS.get(question);
    }

    protected long answerMillis() {
        return (long) (Manager.getInstance().getGameConfig().getAnswerInterval() * 1000);
    }

    protected long pauseMillis() {
        return (long) (Manager.getInstance().getGameConfig().getPauseInterval() * 1000);
    }
}
