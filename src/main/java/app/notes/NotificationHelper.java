package app.notes;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {

    public NotificationManager notificationManager;
    public Context context;
    public b.h.d.f builder;
    public Intent intent;

    /**
     * Only context is assigned; the other fields start null.
     */
    public NotificationHelper(Context context){
         this.context=context;

    }


}
