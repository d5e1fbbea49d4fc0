/*
 * register stores the request and the handler under the same appId and runs a round at once;
 * PollingService runs the later rounds. Each round calls the callback's onSessionStarted, then
 * each handler's onPoll with its request, in registration order, then onSessionFinished. active is
 * true only while the handler loop runs. Registering the same appId again replaces both entries
 * but keeps the first position in the order.
 */
package ad.mediation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Eager singleton holding the registered requests and handlers; start runs one polling round over them.
 */
public class Session {

    private static Session instance = new Session();

    private final LinkedHashMap<String, SessionRequest> requests = new LinkedHashMap<String, SessionRequest>();
    private final LinkedHashMap<String, SessionHandler> handlers = new LinkedHashMap<String, SessionHandler>();
    private SessionCallback callback;
    private boolean active;

    public static Session getInstance() {
        return instance;
    }

    /**
     * Registering opens the session and starts it.
     */
    public void register(SessionRequest request, SessionHandler handler) {
        requests.put(request.appId, request);
        handlers.put(request.appId, handler);
        start();
    }

    public SessionHandler getHandler(String appId) {
        return handlers.get(appId);
    }

    public List<SessionHandler> getHandlers() {
        // Returns a copy, so callers can iterate over it while handlers change.
        return new ArrayList<SessionHandler>(handlers.values());
    }

    public void setCallback(SessionCallback callback) {
        this.callback = callback;
    }

    public boolean isOpen() {
        return !handlers.isEmpty();
    }

    public boolean isActive() {
        return active;
    }

    public void start() {
        SessionCallback cb = callback;
        if (cb != null) {
            cb.onSessionStarted(this);
        }
        active = true;
        try {
            for (Map.Entry<String, SessionHandler> entry : handlers.entrySet()) {
                entry.getValue().onPoll(requests.get(entry.getKey()));
            }
        } finally {
            active = false;
        }
        // Read again, so if a handler replaced the callback during the round, the new callback
        // gets the finish call.
        cb = callback;
        if (cb != null) {
            cb.onSessionFinished(this);
        }
    }
}
