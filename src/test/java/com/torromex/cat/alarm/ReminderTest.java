/*
 * Checks the return reminder that leaving schedules with the alarm service, the notification it
 * posts and its cancelling on the next launch. The due time is uptime plus the config's delay in
 * seconds. To test night hours, dueAt sets a default time zone whose offset puts that instant at a
 * chosen local hour, and scheduled asks Manager to schedule again and reads the next alarm's
 * trigger time. A due time at night moves to 10:00, on the next day when late and on the same day
 * when early.
 */
package com.torromex.cat.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.torromex.cat.AppTest;
import com.torromex.cat.R;
import com.torromex.cat.model.Manager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import host.Device;

/**
 * The return reminder.
 */
public class ReminderTest extends AppTest {

    private static final long HOUR = 3600_000L;
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Device.application().getSystemService(Context.ALARM_SERVICE));
    }

    private long delay() {
        return Manager.getInstance().getGameConfig().getReturnPushDelaySecond() * 1000L;
    }

    /** Puts the reminder's due time at this local time of day (hours). */
    private void dueAt(double localHour) {
        long due = SystemClock.uptimeMillis() + delay();
        // The offset is the wanted hour less the due time's UTC time of day, both in ms: for a due
        // instant at 05:00 UTC and a wanted 15:00, it is +10 h.
        long offset = Math.round(localHour * HOUR) - due % (24 * HOUR);
        // floorMod folds the offset into -12 h to +12 h, so it stays a usable zone offset; -14 h
        // becomes -2 h, then 22 h, then +10 h.
        offset = Math.floorMod(offset + 12 * HOUR, 24 * HOUR) - 12 * HOUR;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "reminder"));
    }

    private Calendar scheduled() {
        Manager.getInstance().sendLocalNotification();
        Calendar calendar = Calendar.getInstance();
        // getNextScheduledAlarm removes the alarm it returns, so each call reads only the one just
        // set.
        calendar.setTimeInMillis(alarms().getNextScheduledAlarm().triggerAtTime);
        return calendar;
    }

    @Test
    public void leavingSchedulesTheReminderWhichPostsANotificationAndOpeningCancelsIt() throws Exception {
        launch();
        dueAt(15);
        long due = SystemClock.uptimeMillis() + delay();
        Device.leave();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(due, alarm.triggerAtTime);

        alarm.operation.send();
        Device.run(100);
        NotificationManager notifications =
                (NotificationManager) Device.application().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(Device.application().getString(R.string.notification_global_message),
                notification.extras.getString(Notification.EXTRA_TEXT));

        launch();
        // Opening the app again must leave no alarm pending.
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void aNightTimeMovesToTenInTheMorning() {
        launch();

        dueAt(23.5);
        Calendar late = scheduled();
        assertEquals(10, late.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, late.get(Calendar.MINUTE));
        assertEquals(dueDay(1), late.get(Calendar.DAY_OF_YEAR));

        dueAt(7.25);
        Calendar early = scheduled();
        assertEquals(10, early.get(Calendar.HOUR_OF_DAY));
        assertEquals(dueDay(0), early.get(Calendar.DAY_OF_YEAR));
    }

    /** The local day of the due time, moved by some days. */
    private int dueDay(int plusDays) {
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(SystemClock.uptimeMillis() + delay());
        due.add(Calendar.DATE, plusDays);
        return due.get(Calendar.DAY_OF_YEAR);
    }
}
