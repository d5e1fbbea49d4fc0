/*
 * Parsed result of AdResponseParser: status, message and an optional page of native ads.
 */
package ad.mediation;

import java.util.ArrayList;

public class AdResponse {
    public String status;
    public String message;
    public AdPage ads;

    public class AdPage {
        public int totalRecords;
        public ArrayList<NativeAdInfo> items;
    }
}
