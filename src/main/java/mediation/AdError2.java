/*
 * An immutable pair of a slot id and a reason, handed to onLoadFailed. AdCache gives "unknown
 * slot" or "no fill" as the reason.
 */
package mediation;

/**
 * Why a slot's ad could not be loaded.
 */
public class AdError2 {
    public final String slotId;
    public final String message;

    public AdError2(String slotId, String message) {
        this.slotId = slotId;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError2{slotId=" + slotId + ", message=" + message + "}";
    }
}
