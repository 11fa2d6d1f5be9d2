// Stand-in for Play services' GcmTaskService: started by GcmNetworkManager.schedule, it runs the task
// on a worker thread, then stops itself.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {
    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    public static final String SERVICE_ACTION_INITIALIZE = "com.google.android.gms.gcm.SERVICE_ACTION_INITIALIZE";
    static final String EXTRA_TAG = "tag";

    public abstract int onRunTask(TaskParams params);

    /** Called (on the main thread) when started with SERVICE_ACTION_INITIALIZE: scheduled tasks were lost. */
    public void onInitializeTasks() {
    }

    /**
     * A "tag" extra runs onRunTask on a new worker thread and stops this start when it returns; its
     * result is not acted on (no retry is scheduled). Other starts stop at once.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
        if (tag == null) {
            if (intent != null && SERVICE_ACTION_INITIALIZE.equals(intent.getAction())) {
                onInitializeTasks();
            }
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            try {
                onRunTask(new TaskParams(tag));
            } finally {
                stopSelf(startId);
            }
        }, "GcmTaskService " + tag).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
