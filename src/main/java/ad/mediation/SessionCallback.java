/*
 * Session start calls these around its handler loop; if a handler throws, the finish call is
 * skipped.
 */
package ad.mediation;

/**
 * Notified before and after each polling round of a Session.
 */
public interface SessionCallback {

    void onSessionStarted(Session session);

    void onSessionFinished(Session session);
}
