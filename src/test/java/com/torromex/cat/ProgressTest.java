/*
 * Checks that game state survives a process restart. The test plays, leaves, waits for the JSON
 * save in the files folder, then reruns Application.onCreate and reads the rebuilt GameManager
 * from the Manager singleton. It also checks that a locale change between launches empties the
 * question queue, and that a save which is not valid JSON gives a fresh game with full lives, no
 * best result and eight questions.
 */
package com.torromex.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torromex.cat.model.GameManager;
import com.torromex.cat.model.Manager;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import host.Device;

/**
 * Progress is kept from one start to the next.
 */
public class ProgressTest extends AppTest {

    private File saveFile() {
        return new File(Device.application().getFilesDir(), "com.torromex.cat.json");
    }

    /** The process ends; the next one starts the application anew. */
    private void restartProcess() {
        // The save file must exist before onCreate runs so that the restart reads what the last
        // run wrote; the assert fails if it never appears within runUntil's limit.
        assertTrue(Device.runUntil(() -> saveFile().exists()));
        Device.application().onCreate();
    }

    @Test
    public void scoreLivesQuestionsAndRatingComeBackAfterLeaving() throws Exception {
        launch();
        play();
        answer(true);
        click(R.id.button_next);
        game().makeRating();
        game().setLastTimeShowedRateDialog(1234);
        int queued = game().getCountQuestions();
        // Leaving on the next question charges a life.
        Device.leave();

        restartProcess();
        GameManager restored = Manager.getInstance().getGameManager();
        // One right answer gives 1 as both result and best; three lives less the one charged by
        // leaving leaves 2.
        assertEquals(1, restored.getResult());
        assertEquals(1, restored.getBestResult());
        assertEquals(2, restored.getLifes());
        assertEquals(queued, restored.getCountQuestions());
        assertTrue(restored.isAlreadyMakeRating());
        assertEquals(1234, restored.getLastTimeShowedRateDialog());
    }

    @Test
    public void aChangedDisplayLanguageDropsTheQueuedQuestions() {
        launch();
        Device.leave();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMAN);
        try {
            launch();
            assertEquals(0, game().getCountQuestions());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anUnreadableSaveStartsAFreshGame() throws Exception {
        Files.write(saveFile().toPath(), "{not json".getBytes(StandardCharsets.UTF_8));
        launch();

        assertEquals(GameManager.MAX_LIFES, game().getLifes());
        assertEquals(0, game().getBestResult());
        assertEquals(8, game().getCountQuestions());
    }
}
