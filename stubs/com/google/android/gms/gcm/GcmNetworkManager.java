// Stand-in for Play services' GcmNetworkManager: Play services' scheduler isn't here, so a scheduled
// task's service is started at once, with the task's tag.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private static GcmNetworkManager instance;
    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    /** One per application context (a new Application, as in each Robolectric test, gets a new one). */
    public static synchronized GcmNetworkManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new GcmNetworkManager(app);
        }
        return instance;
    }

    /** Starts the task's service with action GcmTaskService.SERVICE_ACTION_EXECUTE_TASK and the tag under "tag". */
    public void schedule(Task task) {
        context.startService(new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
                .setClassName(context, task.getServiceName())
                .putExtra(GcmTaskService.EXTRA_TAG, task.getTag()));
    }

    /** Tasks start when scheduled, so none is ever pending. */
    public void cancelAllTasks(Class<? extends GcmTaskService> service) {
    }
}
