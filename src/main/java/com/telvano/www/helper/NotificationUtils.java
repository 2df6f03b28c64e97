/*
 * Posts one notification per call on an Android 8+ channel; tapping it opens the given intent.
 */
package com.telvano.www.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.telvano.www.R;

public class NotificationUtils {

    private static final String CHANNEL_ID = "telvano_reminders";
    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        // The timestamp must be a decimal count of milliseconds, or parseLong throws. Cast to int,
        // it also becomes the notification id, which keeps only the low 32 bits; for example,
        // 4294967297 becomes 1.
        long when = Long.parseLong(timeStamp);
        int id = (int) when;
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id serves as the request code, so each notification gets its own PendingIntent. When
        // an id repeats, FLAG_UPDATE_CURRENT replaces the extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(id, new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(when)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
