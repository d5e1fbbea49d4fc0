/*
 * Keeps the activity only weakly, so a finished activity can still be collected.
 * getCurrentActivity then returns null, as it does before any setActivity call and after clear.
 */
package ad.mediation;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Eager singleton: the one holder of the host's current activity, kept weakly.
 */
public class ActivityHolder {

    private static ActivityHolder instance = new ActivityHolder();

    private WeakReference<Activity> activityRef;

    public static ActivityHolder getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public Activity getCurrentActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void clear() {
        activityRef = null;
    }
}
