/*
 * Turns a scheduled broadcast into a system notification whose tap opens the app's launch
 * activity. The text, title, ticker, icon resource ids, notification id and defaults flags all
 * arrive as extras under the public keys below, which LocalAlarm fills when it sets the alarm. A
 * partial wake lock keeps the CPU running while the notification is built and posted.
 */
package com.torromex.cat.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

  /**
   * Extra keys shared with LocalAlarm. Both sides must use the same strings, or the receiver reads
   * the fallback values instead.
   */
  public static final String CONTENT_ID_KEY = "key";
  public static final String CONTENT_TEXT_KEY = "text";
  public static final String CONTENT_TITLE_KEY = "title";
  public static final String CONTENT_TICKER_KEY = "ticker";
  public static final String CONTENT_DEFAULTS_KEY = "defaults";
  public static final String CONTENT_SMALL_ICON_KEY = "small_icon";
  public static final String CONTENT_LARGE_ICON_KEY = "large_icon";

  private static final String LOG_TAG = AlarmReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d(LOG_TAG, "start notification");
      // Создание блокировки на ЦП
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
      wl.acquire();

      String contentText = intent.getStringExtra(CONTENT_TEXT_KEY);
      String contentTitle = intent.getStringExtra(CONTENT_TITLE_KEY);
      String contentTicker = intent.getStringExtra(CONTENT_TICKER_KEY);

      int icon = intent.getIntExtra(CONTENT_SMALL_ICON_KEY, 0);
      // A missing small icon reads as 0, and then nothing is posted.
      if (icon == 0) {
        return;
      }

      int largeIcon = intent.getIntExtra(CONTENT_LARGE_ICON_KEY, 0);
      // The same rule applies to the large icon: 0 means no notification.
      if (largeIcon == 0) {
        return;
      }

      // A missing id falls back to 0. Posting again under an id that is already shown replaces
      // that notification instead of adding one.
      int notificationId = intent.getIntExtra(CONTENT_ID_KEY, 0);
      // With no extra this is 0, meaning no default sound, vibration or lights.
      int defaults = intent.getIntExtra(CONTENT_DEFAULTS_KEY, 0);

      Intent nIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      // Every notification here uses request code 0, so FLAG_UPDATE_CURRENT reuses one
      // PendingIntent and only refreshes its extras.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      Notification.Builder builder = new Notification.Builder(context);
      builder.setContentIntent(pendingIntent)
              .setSmallIcon(icon)
              .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
              .setTicker(contentTicker)
              .setAutoCancel(true)
              .setContentTitle(contentTitle)
              .setContentText(contentText);

      Notification notification;

      // Notification.Builder.build() only exists from API 16 on, so older devices need the
      // getNotification() path.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        notification = builder.getNotification(); // до 16 api
      } else {
        notification = builder.build();
      }

      // The builder never sets defaults, so this field is their only source and must be set before
      // notify().
      notification.defaults = defaults;

      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.notify(notificationId, notification);

      // Освобождаем блокировку на ЦП
      wl.release();
  }
}
