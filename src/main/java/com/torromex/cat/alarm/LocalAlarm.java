/*
 * Schedules and cancels the app's local reminder notifications through AlarmManager.
 * createNotification packs the message and icons of a TypeNotification into an Intent for
 * AlarmReceiver and sets a wall-clock wakeup alarm. deleteAllNotification cancels the alarm of
 * every type. Both methods build their PendingIntent from the same AlarmReceiver component, with
 * the type's notification id as the request code. PendingIntent matching ignores extras, so the
 * bare cancel intent still finds each scheduled alarm.
 */
package com.torromex.cat.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.util.Log;

import com.torromex.cat.CatApplication;
import com.torromex.cat.R;

import java.util.Date;

public final class LocalAlarm {

  private static final String LOG_TAG = LocalAlarm.class.getSimpleName();


  /**
   * millisecondWhen is an epoch time in milliseconds. params fill the format specifiers in the
   * type's message string: one %s with params ("x") gives text containing x.
   */
  public static void createNotification(TypeNotification typeNotification, long millisecondWhen, Object ... params) {

    Context context = CatApplication.getInstance().getBaseContext();
    Intent alarmIntent = new Intent(context, AlarmReceiver.class);
    alarmIntent.putExtra(AlarmReceiver.CONTENT_ID_KEY, typeNotification.getNotificationId());

    // If the string has more specifiers than params, String.format throws
    // MissingFormatArgumentException and no alarm is set. Extra params are ignored.
    String message = String.format(context.getString(typeNotification.getMessage()), params);
    alarmIntent.putExtra(AlarmReceiver.CONTENT_TITLE_KEY, context.getString(R.string.app_name));
    alarmIntent.putExtra(AlarmReceiver.CONTENT_TEXT_KEY, message);
    alarmIntent.putExtra(AlarmReceiver.CONTENT_TICKER_KEY, context.getString(R.string.app_name));
    alarmIntent.putExtra(AlarmReceiver.CONTENT_SMALL_ICON_KEY, R.drawable.notification_icon);
    alarmIntent.putExtra(AlarmReceiver.CONTENT_LARGE_ICON_KEY, R.mipmap.ic_launcher);

    alarmIntent.putExtra(AlarmReceiver.CONTENT_DEFAULTS_KEY, typeNotification.getDefaults());

    // Because the request code is the type's id, rescheduling the same type matches the existing
    // PendingIntent. AlarmManager.set then drops the earlier alarm, so each type has at most one
    // pending reminder.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
            typeNotification.getNotificationId(),
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);

    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // RTC_WAKEUP wakes the device at that wall-clock time. From API 19 on, delivery by set() may
    // be deferred.
    alarmManager.set(AlarmManager.RTC_WAKEUP, millisecondWhen, pendingIntent);
    Log.d(LOG_TAG, "create notification  " + typeNotification.name() + "  " + new Date(millisecondWhen).toString());
  }

  public static void deleteAllNotification() {

    Context context = CatApplication.getInstance().getBaseContext();
    AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    // This intent carries no extras, but it still matches the scheduled intents, because matching
    // looks at component and request code, not extras.
    Intent intent = new Intent(context, AlarmReceiver.class);

    for (TypeNotification typeNotification : TypeNotification.values()) {
      PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context,
              typeNotification.getNotificationId(),
              intent,
              PendingIntent.FLAG_UPDATE_CURRENT);
      alarmMgr.cancel(pendingDeleteIntent);
    }
    Log.d(LOG_TAG, "delete all notifications");
  }

  /**
   * Each constant supplies the notification id, the defaults flags and the message resource. A new
   * type needs its own id, since the id serves as both the alarm request code and the notification
   * id.
   */
  public enum TypeNotification {
    GLOBAL_NOTIFICATION {
      @Override
      public int getNotificationId() {
        return 100;
      }

      @Override
      public int getDefaults() {
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        return Notification.DEFAULT_ALL;
      }

      @Override
      @StringRes
      public int getMessage() {
        return R.string.notification_global_message;
      }
    };

    public abstract int getNotificationId();
    public abstract int getDefaults();
    @StringRes public abstract int getMessage();

  }
}
