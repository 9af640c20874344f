// Stand-in for Fabric (crash reporting set-up, not rebuilt here): logs the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        for (Object kit : kits) Log.i("Fabric", "with " + kit.getClass().getSimpleName());
        return new Fabric();
    }
}
