/*
 * Covers the start through the loader to the main screen. A normal launch saves the server's
 * config to the files folder, queues eight questions and shows zero scores, three lives and no
 * notice. The other cases check back on the loader before loading ends, a saved config that is not
 * JSON, a server answer with an error code, the server down, a Russian locale and a queue already
 * holding two questions.
 */
package com.torromex.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torromex.cat.view.activity.LoaderActivity;
import com.torromex.cat.view.activity.MainActivity;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import host.Device;

/**
 * Start and load, the main screen.
 */
public class StartAndMainScreenTest extends AppTest {

    @Test
    public void startLoadsConfigAndQuestionsThenShowsTheMainScreen() throws Exception {
        MainActivity main = launch();

        File config = new File(main.getFilesDir(), "com.torromex.cat-config.json");
        // The config comes over the network in real time, so the test waits until the file has
        // content before reading its version.
        assertTrue(Device.runUntil(() -> config.exists() && config.length() > 0));
        assertEquals("2", new ObjectMapper().readTree(config).get("version").asText());
        assertEquals(8, game().getCountQuestions());
        assertEquals("0", text(R.id.record));
        assertEquals("0", text(R.id.best_record));
        // The third life shows as full: its full image is opaque and its empty one transparent.
        assertEquals(1f, main.findViewById(R.id.life3_full).getAlpha(), 0f);
        assertEquals(0f, main.findViewById(R.id.life3_empty).getAlpha(), 0f);
        assertEquals(main.getString(R.string.new_round), text(R.id.text_new_round));
        assertEquals("", text(R.id.text_notification));
    }

    @Test
    public void backOnTheLoaderBeforeLoadingEndsOpensNoMainScreen() {
        Device.launch();
        // 200 ms is short of the load, so back is pressed while the loader still waits.
        Device.run(200);
        Device.activity().onBackPressed();

        assertTrue(Device.runUntil(() -> game().getCountQuestions() > 0));
        // Loading goes on and fills the queue, but two more seconds pass with no activity opened.
        Device.run(2000);
        assertNull(Device.activity());
    }

    @Test
    public void anUnreadableSavedConfigIsReplacedByTheServersOne() throws Exception {
        File config = new File(Device.application().getFilesDir(), "com.torromex.cat-config.json");
        Files.write(config.toPath(), "{not json".getBytes(StandardCharsets.UTF_8));
        launch();

        // More than 20 bytes means the 9-byte unreadable text was replaced.
        assertTrue(Device.runUntil(() -> config.length() > 20));
        assertEquals("2", new ObjectMapper().readTree(config).get("version").asText());
        assertEquals(8, game().getCountQuestions());
    }

    @Test
    public void anErrorAnswerWithoutQuestionsCountsAsAFailedDownload() throws Exception {
        Path root = Files.createTempDirectory("server");
        // Only the two config files are copied from stubs/data, so the config loads while the pack
        // path below answers with an error code and no questions.
        for (String name : new String[] {"andr-config/cat.json", "andr-config/cat-2.json"}) {
            Files.createDirectories(root.resolve(name).getParent());
            Files.copy(Paths.get("stubs/data", name), root.resolve(name));
        }
        Path pack = root.resolve("api/question/getpack-en.json");
        Files.createDirectories(pack.getParent());
        Files.write(pack, "{\"action\": \"getpack\", \"error_code\": 1}".getBytes(StandardCharsets.UTF_8));
        Device.serve(root.toFile());
        MainActivity main = launch();

        assertEquals(0, game().getCountQuestions());
        assertEquals(main.getString(R.string.fail_download_questions), text(R.id.text_notification));
    }

    @Test
    public void withTheServerDownTheMainScreenSaysSoAndPlayReturnsToTheLoader() {
        Device.stopServer();
        MainActivity main = launch();

        assertEquals(0, game().getCountQuestions());
        assertEquals(main.getString(R.string.fail_download_questions), text(R.id.text_notification));
        // With no questions, play finishes the main activity and starts the loader.
        main.findViewById(R.id.button_play).performClick();
        assertTrue(main.isFinishing());
        assertEquals(LoaderActivity.class.getName(),
                shadowOf(Device.application()).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRussianDisplayLanguageLoadsRussianQuestions() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ru"));
        try {
            launch();
            assertEquals("Столица Франции?", game().getQuestion().getText());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void twoQueuedQuestionsSkipTheDownload() {
        launch();
        while (game().getCountQuestions() > 2)
            game().removeQuestion();
        Device.leave();
        Device.run(500);

        launch();
        // Two is the count left by the trim; a downloaded pack would have raised it to 10.
        assertEquals(2, game().getCountQuestions());
    }
}
