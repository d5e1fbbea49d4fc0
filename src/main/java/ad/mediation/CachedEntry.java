/*
 * Pairs a name with a long timestamp; no logic.
 */
package ad.mediation;

public class CachedEntry {
    public String name;
    public long timestamp;
}
