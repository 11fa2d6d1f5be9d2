// Stand-in for Fabric: crash reporting is a service that isn't here; this keeps the kits it was started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = Collections.unmodifiableList(Arrays.asList(kits.clone()));
    }

    public static Fabric with(Context context, Kit... kits) {
        // This makes a new instance on every call and starts no kits, whereas Fabric returns its
        // singleton.
        return new Fabric(context, kits);
    }

    @Override
    public String toString() {
        return "Fabric" + kits + " for " + context;
    }
}
