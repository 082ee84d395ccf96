package com.melnevo.android.firebasecloudmessaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Registers the notification channels that push messages are posted to (Android O and later).
 */
public class NotificationHelper {

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * importance takes NotificationManager's IMPORTANCE_* values (e.g. 5 = IMPORTANCE_MAX).
     * Registering an id again only updates its name and description.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel(String id, String name, String description, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }
}
