package com.jaltetro.note;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.core.app.NotificationCompat;

/**
 * Background work that does nothing but post one fixed notification.
 */
public class MyWorker extends Worker {

    public MyWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {

        //creating a notification manager
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        //if the build version is more than android oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //creating notification channel
            NotificationChannel notificationChannel = new NotificationChannel("simplifiedcoding", "simplifiedcoding", NotificationManager.IMPORTANCE_DEFAULT);
            //adding the notification channel into notification manager
            notificationManager.createNotificationChannel(notificationChannel);
        }

        //creating a notification using notification compat builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "simplifiedcoding");

        builder.setContentTitle("My Worker");
        builder.setContentText("Hey I finished my work");

        //set the small icon
        builder.setSmallIcon(R.mipmap.ic_launcher);

        //showing the notification
        notificationManager.notify(1, builder.build());

        // Always reports success, so WorkManager never retries this work.
        return ListenableWorker.Result.success();
    }
}
