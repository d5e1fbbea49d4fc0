/*
 * Top level of the config response; its data key holds the AppConfig.
 */
package ad.mediation;


public class ConfigResponse {

    @JsonKey(name = "data")
    public AppConfig data;

}
