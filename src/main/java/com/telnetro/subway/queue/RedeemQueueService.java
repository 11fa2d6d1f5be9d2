/*
 * Uploads a persisted queue of redeemed coupons to the server in the background. Pending entries
 * are StoreLocation rows in Realm. onRunTask copies them all out with getPendingCoupons and starts
 * one asynchronous post per entry through postRedeemedCoupon. A successful response deletes the
 * matching row by id. An unsuccessful response or a network failure calls rescheduleIfPending,
 * which schedules the one-off task again while any row remains. The task object is built once in a
 * static field and handed out by getRedeemTask, so the redeem screen and this service schedule it
 * with the same tag and settings.
 */
package com.telnetro.subway.queue;

import android.util.Log;

import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.api.model.CouponRequest;
import com.telnetro.subway.data.api.model.StoreLocation;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.TaskParams;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemQueueService extends GcmTaskService {

    /**
     * Built once when the class loads. Because setUpdateCurrent(true) is set, scheduling again
     * with the same tag replaces a task already queued instead of adding a second one.
     */
    private static OneoffTask redeemTask = buildRedeemTask();

    /**
     * Package-private so the members injector can assign these three fields; they stay null until
     * onCreate has run the injection.
     */
    RealmConfiguration realmConfiguration;
    ApiClient apiClient;
    GcmNetworkManager networkManager;


    public static OneoffTask getRedeemTask() {
        return redeemTask;
    }

    /**
     * Posts one queued entry and handles the outcome in a callback; the call returns before the
     * server answers, so onRunTask finishes without waiting for any response.
     */
    private void postRedeemedCoupon(final StoreLocation location) {

        CouponRequest couponRequest = new CouponRequest(location);

        Call<Void> call = apiClient.postRedeemedCoupons(couponRequest);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Remove the posted coupon from the pending queue
                    Log.d("RedeemQueueService", "coupon posted " + location.getLatitude());
                    // A fresh Realm instance is opened here because getPendingCoupons already
                    // closed its own; the finally block closes it even if the delete throws.
                    Realm pendingRealm = Realm.getInstance(realmConfiguration);
                    try {
                        // The row is looked up again by id because location is a detached copy
                        // that cannot delete itself; a null result means no row with that id
                        // remains, and the transaction then commits without a change.
                        StoreLocation toDelete = pendingRealm
                                .where(StoreLocation.class)
                                .equalTo("id", location.getId())
                                .findFirst();
                        pendingRealm.beginTransaction();
                        if (toDelete != null) toDelete.deleteFromRealm();
                        pendingRealm.commitTransaction();
                    } finally {
                        pendingRealm.close();
                    }
                } else {
                    // The server rejected the post, so the row stays in the queue and the task is
                    // scheduled again while anything is pending.
                    rescheduleIfPending();
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                rescheduleIfPending();
            }
        });
    }

    /**
     * Returns detached copies of all queued rows, so the list stays usable after the Realm
     * instance is closed below; an empty queue yields an empty list rather than null.
     */
    private List<StoreLocation> getPendingCoupons() {

        List<StoreLocation> storeLocations = new ArrayList<>();
        Realm pendingRealm = Realm.getInstance(realmConfiguration);

        storeLocations.addAll(pendingRealm.copyFromRealm(pendingRealm.where(StoreLocation.class).findAll()));
        pendingRealm.close();

        return storeLocations;
    }

    private void rescheduleIfPending() {

        // Schedules again only when at least one row remains; with an empty queue nothing is
        // scheduled and the chain of runs stops.
        if (getPendingCoupons() == null || getPendingCoupons().isEmpty()) {
            // Done
        }
        else {
            // Not done yet, try again
            networkManager.schedule(redeemTask);
        }
    }

    /**
     * Persisted one-off task bound to this service under the tag that onRunTask checks, with an
     * execution window from 0 to 300000 as passed to the builder.
     */
    private static OneoffTask buildRedeemTask() {
        return new OneoffTask.Builder()
                .setPersisted(true)
                .setService(RedeemQueueService.class)
                .setExecutionWindow(0L, 300000L)
                .setRequiredNetwork(0)
                .setTag("REDEEM_QUEUE")
                .setUpdateCurrent(true)
                .build();
    }

    @Override
    public void onCreate() {

        super.onCreate();

        SubwayApplication application = (SubwayApplication) getApplication();
        application.getAppComponent().inject(this);
        // Each time the service is created, every task previously scheduled for it is cancelled,
        // so a later run needs a new schedule from rescheduleIfPending or from the redeem screen.
        networkManager.cancelAllTasks(this.getClass());
    }

    @Override
    public void onInitializeTasks() {
        // GcmNetworkManager calls this when its scheduled tasks have been cleared; the task is
        // restored only if the queue is not empty.
        rescheduleIfPending();
    }

    @Override
    public int onRunTask(TaskParams taskParams) {

        int result = GcmNetworkManager.RESULT_SUCCESS;

        Log.d("RedeemQueueService", "Task is starting to run: " + taskParams.getTag());

        // Only the REDEEM_QUEUE tag is handled; any other tag returns failure without touching the
        // queue.
        if (!taskParams.getTag().equals("REDEEM_QUEUE")) {
            Log.d("RedeemQueueService", "Task had another tag");
            return GcmNetworkManager.RESULT_FAILURE;
        }

        final List<StoreLocation> couponsPending = getPendingCoupons();

        // An empty queue is done: nothing is rescheduled.
        if (couponsPending.isEmpty()) {
            Log.d("RedeemQueueService", "Task was empty");
            return result;
        }

        Log.d("RedeemQueueService", "Task is executing");

        // Each post runs independently, so one failing post can reschedule the task while other
        // posts are still in flight.
        for (StoreLocation pc : couponsPending) {
            postRedeemedCoupon(pc);
        }

        Log.d("RedeemQueueService", "Task completed");

        // Success here only means that all posts were started; failed posts are handled by
        // rescheduling from their callbacks, not through this return value.
        return result;
    }
}
