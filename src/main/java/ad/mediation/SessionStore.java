/*
 * Only the application context is kept; until init runs, NetworkUtils reports no network.
 */
package ad.mediation;

import android.content.Context;

/**
 * Static holder of the application context used by the session classes.
 */
public class SessionStore {

    private static Context context;

    static void init(Context context) {
        SessionStore.context = context.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
