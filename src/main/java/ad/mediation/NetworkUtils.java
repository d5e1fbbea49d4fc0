/*
 * Returns false until SessionStore.init has stored a context; after that, it returns whether there
 * is an active network and it is connected.
 */
package ad.mediation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network availability check based on the context kept in SessionStore.
 */
public class NetworkUtils {

    @SuppressWarnings("deprecation")
    static boolean isAvailable() {
        Context context = SessionStore.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
