/*
 * Turns a JSON string from an ad feed into an AdResponse holding NativeAdInfo objects.
 * parseAdResponse reads the top-level status and message, then the ads object, then each entry of
 * its ad array. String fields are copied with optString, so missing keys become empty strings
 * instead of errors. findCreativeUrl picks one creative URL per ad by trying a fixed list of sizes
 * in order. JSON errors are printed and swallowed, so a caller gets a partly filled response
 * rather than an exception.
 */
package ad.mediation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser {

    public static AdResponse parseAdResponse(String value) {
        // Empty input, as judged by StringUtils.isEmpty, returns null, while malformed JSON
        // returns a non-null AdResponse with every field unset, so callers must handle both
        // outcomes.
        if (StringUtils.isEmpty(value)) {

            return null;
        }

        AdResponse response = new AdResponse();
        JSONObject object;

        try {
            object = new JSONObject(value);
            response.status = object.optString("status");
            response.message = object.optString("message");

            JSONObject jsonObject = object.optJSONObject("ads");

            if (jsonObject != null) {
                // AdPage is a non-static inner class and needs an enclosing AdResponse instance,
                // so a fresh one is made only to construct it; the page itself is stored on
                // response.
                response.ads = new AdResponse().new AdPage();
                // optInt yields 0 when total_records is missing or not numeric.
                response.ads.totalRecords = jsonObject.optInt("total_records");

                JSONArray array = jsonObject.optJSONArray("ad");

                // items stays null when the ad array is missing or empty, so callers see null
                // rather than an empty list.
                if (array != null && array.length() > 0) {
                    ArrayList<NativeAdInfo> items = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        NativeAdInfo adInfo = new NativeAdInfo();
                        // If any element is not an object, getJSONObject throws and the catch
                        // below ends parsing. The ads collected so far are then lost, because
                        // response.ads.items is assigned only after the loop finishes.
                        JSONObject adItem = array.getJSONObject(i);
                        if (adItem != null) {
                            adInfo.appCategory = adItem.optString("appcategory");
                            adInfo.appInstalls = adItem.optString("appinstalls");
                            // Missing or non-numeric ratings become 0.
                            adInfo.appRating = adItem.optDouble("apprating", 0);
                            adInfo.appReviewNum = adItem.optString("appreviewnum");
                            adInfo.appSize = adItem.optString("appsize");
                            adInfo.campaignId = adItem.optString("campaignid");
                            adInfo.clickUrl = adItem.optString("clkurl");
                            adInfo.connectionType = adItem.optString("connectiontype");
                            adInfo.convFlow = adItem.optString("convflow");
                            adInfo.countries = adItem.optString("countries");
                            adInfo.description = adItem.optString("description");
                            adInfo.deviceType = adItem.optString("devicetype");
                            adInfo.icon = adItem.optString("icon");
                            adInfo.incent = adItem.optString("incent");
                            adInfo.market = adItem.optString("market");
                            adInfo.minOsVersion = adItem.optString("minosv");
                            adInfo.os = adItem.optString("os");
                            adInfo.payout = adItem.optString("payout");
                            adInfo.packageName = adItem.optString("pkgname");
                            adInfo.title = adItem.optString("title");

                            // Built for every parsed ad, empty when impurls is absent, so
                            // impressionUrls is non-null on each ad added to items.
                            ArrayList<String> impressionUrls = new ArrayList<>();
                            JSONArray urls = adItem.optJSONArray("impurls");
                            if (urls != null) {
                                for (int k = 0; k < urls.length(); k++) {
                                    impressionUrls.add(urls.getString(k));
                                }
                            }
                            adInfo.impressionUrls = impressionUrls;

                            // Gets the empty string when creatives is missing or holds none of the
                            // listed sizes.
                            adInfo.creatives = findCreativeUrl(adItem.optJSONObject("creatives"));
                            items.add(adInfo);
                        }
                    }
                    response.ads.items = items;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }

    // Returns the first creative URL found, checking sizes in this order.
    public static String findCreativeUrl(JSONObject creatives) {
        // Returned unchanged whenever no listed size yields a URL.
        String url = "";
        // Order sets priority: when both 300x250 and 1200x627 are present, the 300x250 URL wins
        // because it is checked first.
        String[] sizes = {"320x50", "300x250", "320x480", "480x320", "1024x768", "768x1024", "728x90", "1200x627"};

        if (creatives == null) {
            return url;
        }

        try {
            for (int i = 0; i < sizes.length; i++) {
                if (creatives.has(sizes[i])) {
                    JSONArray jsonArray = creatives.optJSONArray(sizes[i]);
                    // A size key whose value is not an array, or is an empty array, is skipped and
                    // the next size is tried.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Only the first URL listed for the chosen size is used.
                        url = jsonArray.getString(0);
                        return url;
                    }
                }
            }
        } catch (JSONException e) {
            // url is set only just before returning, so a failure in getString falls through to
            // return the empty string.
            e.printStackTrace();
        }

        return url;
    }
}
