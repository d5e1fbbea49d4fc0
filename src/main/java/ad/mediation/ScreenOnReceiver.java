/*
 * Preloads ad slot 00501 through the given InnerSdk each time the screen turns on; every other
 * broadcast action is ignored.
 */
package ad.mediation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.app.InnerSDKLog;

public class ScreenOnReceiver extends BroadcastReceiver {

        final InnerSdk sdk;

        public ScreenOnReceiver(InnerSdk sdk) {
            this.sdk = sdk;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                InnerSDKLog.d(InnerSDKLog.TAG, "screen on preload Loading ad  slot id: 00501");
                // Passes sdk.mContext, not the context the broadcast delivered.
                sdk.preLoadAD(sdk.mContext, "00501", 1);
            }
        }
    }
