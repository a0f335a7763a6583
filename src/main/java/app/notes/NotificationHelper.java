/*
 * Keeps the given context; its notification manager, builder and intent fields are null when
 * constructed.
 */
package app.notes;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {

    public NotificationManager notificationManager;
    public Context context;
    public NotificationCompat.Builder builder;
    public Intent intent;

    public NotificationHelper(Context context){
         this.context=context;

    }


}
