/*
 * Registers one set of life-cycle callbacks on the application and sends every event except
 * save-instance-state to notifyChanged. notifyChanged calls the listener's single method without
 * saying which activity or which event it was. register and unregister are paired through the
 * application field. register acts only while that field is null, so repeated calls add the
 * callbacks once, and unregister clears it so a later register works again.
 */
package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Eager singleton that reports every activity life-cycle change of the host app to its listener.
 */
public class ActivityTracker {

    private static ActivityTracker instance = new ActivityTracker();

    private Application application;
    private ActivityListener listener;

    /**
     * A single shared instance, so unregister removes exactly the callbacks that register added.
     */
    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            notifyChanged();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            notifyChanged();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            notifyChanged();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            notifyChanged();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            notifyChanged();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            notifyChanged();
        }
    };

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void setListener(ActivityListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        if (application == null) {
            // The cast requires a context whose application context is an Application.
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public void unregister() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            application = null;
        }
    }

    private void notifyChanged() {
        // Read once into a local, so a concurrent setListener(null) cannot clear it between the
        // check and the call.
        ActivityListener l = listener;
        if (l != null) {
            l.onActivityStateChanged();
        }
    }

    /**
     * Notified on each activity life-cycle change.
     */
    public interface ActivityListener {
        void onActivityStateChanged();
    }
}
