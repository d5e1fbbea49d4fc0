/*
 * Singleton that wires Session, SessionTracker, ActivityTracker and PollingService together
 * through their listener callbacks. init acts only while appContext is null, so repeated calls do
 * nothing until stopSession clears it. When a session finishes, it restarts tracking if the
 * session is open and the network is up, and tears everything down otherwise; readiness changes
 * start or pause polling.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;

public class SdkManager implements ActivityTracker.ActivityListener, SessionTracker.SessionListener, SessionCallback {

    private static SdkManager instance = new SdkManager();


    /**
     * Null doubles as the not-initialized flag checked by init.
     */
    private static Context appContext;

    public static SdkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            SessionTracker.getInstance().init(appContext);
            Session.getInstance().setCallback(this);
            SessionStore.init(appContext);
        }
    }

    public void registerCallback(SessionRequest request, SessionHandler handler) {
        Session.getInstance().register(request, handler);
    }

    public SessionHandler getCallback(String appId) {
        return Session.getInstance().getHandler(appId);
    }

    public void onActivity(Activity activity) {
        ActivityHolder.getInstance().setActivity(activity);
    }

    //session

    private void startSession() {
        SessionTracker.getInstance().setListener(this);
        SessionTracker.getInstance().start();
        // Polling starts at once only if the tracker is already ready; otherwise
        // onReadyChanged(true) starts it later.
        if (SessionTracker.getInstance().isReady()) {
            PollingService.getInstance().start();
        }
    }

    private void stopSession() {
        ActivityHolder.getInstance().clear();
        PollingService.getInstance().stop();
        SessionTracker.getInstance().stop();
        ActivityTracker.getInstance().unregister();
        // Clearing it lets a later init call set everything up again.
        appContext = null;
    }

    private boolean isSessionInactive() {
        return !Session.getInstance().isActive();
    }

    private void resetListeners() {
        // The callback is detached while each handler's state is reset and restored afterwards.
        Session.getInstance().setCallback(null);
        for (SessionHandler handler : Session.getInstance().getHandlers()) {
            handler.getState().reset();
        }
        Session.getInstance().setCallback(this);
    }

    @Override
    public void onActivityStateChanged() {
        if (isSessionInactive()) {
            resetListeners();
            if (Session.getInstance().isOpen()) {
                startSession();
            }
        }
    }

    @Override
    public void onReadyChanged(boolean isReady) {
        if (isReady) {
            PollingService.getInstance().start();
        } else {
            PollingService.getInstance().pause();
        }
    }

    @Override
    public void onSessionStarted(Session session) {
        // Activity tracking is registered only when the session is inactive and no network is
        // available; its state changes then reach onActivityStateChanged.
        if (!session.isActive() && !NetworkUtils.isAvailable()) {
            ActivityTracker.getInstance().setListener(this);
            ActivityTracker.getInstance().register(appContext);
        }
    }

    @Override
    public void onSessionFinished(Session session) {
        if (session.isOpen() && NetworkUtils.isAvailable()) {
            startSession();
        } else {
            stopSession();
        }
    }

}
