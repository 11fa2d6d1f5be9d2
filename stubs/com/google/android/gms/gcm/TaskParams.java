// Stand-in for Play services' TaskParams: what GcmTaskService.onRunTask is told about the task.
package com.google.android.gms.gcm;

public class TaskParams {
    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
