/*
 * Fails unless MainActivity opens, then prints its score, best score, new-round text and lives,
 * counting each full-life view whose alpha exceeds zero.
 */
package host;

import android.app.Activity;
import android.widget.TextView;

import com.torromex.cat.R;
import com.torromex.cat.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app from its launcher on the host, lets loading finish and prints what
 * the main screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Device.start();
        Device.launch();
        if (!Device.runUntil(() -> Device.activity() instanceof MainActivity))
            throw new IllegalStateException("The main screen did not open");
        Device.run(2000);
        Activity main = Device.activity();
        int lives = 0;
        for (int id : new int[] {R.id.life1_full, R.id.life2_full, R.id.life3_full})
            if (main.findViewById(id).getAlpha() > 0)
                lives++;
        System.out.println("== " + main.getString(R.string.app_name) + ": main screen ==");
        System.out.println("Score: " + text(main, R.id.record));
        System.out.println("Best: " + text(main, R.id.best_record));
        System.out.println("Lives: " + lives);
        System.out.println(text(main, R.id.text_new_round).replace('\n', ' '));
        if (text(main, R.id.text_notification).length() > 0)
            System.out.println("Notification: " + text(main, R.id.text_notification));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
