/*
 * init must come before start, which registers the receiver for the connectivity broadcast on the
 * stored application context. stop unregisters it, and the started flag keeps both from acting
 * twice. Each broadcast asks NetworkUtils again, so readiness depends on SessionStore having a
 * context and not on the broadcast's extras.
 */
package ad.mediation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Eager singleton that watches connectivity broadcasts and reports readiness changes to its listener.
 */
public class SessionTracker {

    private static SessionTracker instance = new SessionTracker();

    private Context context;
    private SessionListener listener;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Copied to a local, so a concurrent setListener(null) cannot clear it between the
            // check and the call.
            SessionListener l = listener;
            if (l != null) {
                l.onReadyChanged(isReady());
            }
        }
    };

    public static SessionTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        if (!started) {
            // Needs init first; otherwise context is null and this throws a NullPointerException.
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.unregisterReceiver(receiver);
            started = false;
        }
    }

    public boolean isReady() {
        return NetworkUtils.isAvailable();
    }

    /**
     * Notified with the current readiness on each connectivity change.
     */
    public interface SessionListener {
        void onReadyChanged(boolean isReady);
    }
}
