/*
 * Session calls onPoll with the request that was registered under the same app id.
 */
package ad.mediation;

/**
 * Implemented by the host app: receives one onPoll call per polling round and exposes a resettable state.
 */
public interface SessionHandler {

    State getState();

    void onPoll(SessionRequest request);

    /**
     * Handler state that the SDK resets between sessions.
     */
    interface State {
        void reset();
    }
}
