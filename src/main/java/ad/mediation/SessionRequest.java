/*
 * appId is the key for both the request and its handler in Session, so registering it again
 * replaces both.
 */
package ad.mediation;

/**
 * A polling request carrying the app id under which its handler is registered.
 */
public class SessionRequest {

    public final String appId;

    public SessionRequest(String appId) {
        this.appId = appId;
    }
}
