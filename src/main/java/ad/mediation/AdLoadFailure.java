/*
 * Plain public fields, both null until an adapter fills them in.
 */
package ad.mediation;

/**
 * An adapter's failed load: the slot and the network's message.
 */
public class AdLoadFailure {
    public String slotId;
    public String message;
}
