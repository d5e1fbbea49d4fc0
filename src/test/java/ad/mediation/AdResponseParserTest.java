/*
 * Tests how AdResponseParser reads an ad list response and chooses a creative address, and that a
 * NativeAdInfo bound to a view passes that view's clicks to its click listener.
 */
package ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdResponseParserTest {

    @Test
    public void listGivesEveryItemWithItsCreativeUrlAndRating() {
        // Item A has an empty 320x50 list, so its creative must come from 300x250; item B has only
        // a 1200x627 creative. An empty input string must parse to null.
        AdResponse response = AdResponseParser.parseAdResponse("{\"status\":\"ok\",\"ads\":{\"total_records\":2,\"ad\":["
                + "{\"title\":\"A\",\"apprating\":4.5,\"creatives\":{\"320x50\":[],\"300x250\":[\"http://c/a.png\"]}},"
                + "{\"title\":\"B\",\"impurls\":[\"http://i/1\"],\"creatives\":{\"1200x627\":[\"http://c/b.png\"]}}]}}");
        List<NativeAdInfo> items = response.ads.items;
        assertEquals(2, items.size());
        assertEquals("http://c/a.png", items.get(0).creatives);
        assertEquals(4.5, items.get(0).appRating, 0);
        assertEquals("B", items.get(1).title);
        assertEquals("http://c/b.png", items.get(1).creatives);
        // impurls must become the impressionUrls list.
        assertEquals(Arrays.asList("http://i/1"), items.get(1).impressionUrls);
        assertNull(AdResponseParser.parseAdResponse(""));
    }

    @Test
    public void creativeUrlFollowsTheSizeOrder() throws Exception {
        // 320x50 wins over 728x90 although it is written second, so the choice follows a fixed
        // size order rather than the JSON order. A size outside that order, or no object at all,
        // gives an empty string.
        assertEquals("http://c/small", AdResponseParser.findCreativeUrl(
                new JSONObject("{\"728x90\":[\"http://c/wide\"],\"320x50\":[\"http://c/small\"]}")));
        assertEquals("", AdResponseParser.findCreativeUrl(new JSONObject("{\"1x1\":[\"http://c/x\"]}")));
        assertEquals("", AdResponseParser.findCreativeUrl(null));
    }

    @Test
    public void boundViewClickReachesTheClickListener() {
        NativeAdInfo info = new NativeAdInfo();
        View view = new View(TestSupport.context());
        info.bindView(view);
        // A one-element array lets the anonymous listener set a flag that the test then reads.
        final boolean[] clicked = {false};
        info.setClickListener(new AdClickListener() {
            @Override
            public void onAdClicked() {
                clicked[0] = true;
            }
        });
        // The click must reach the listener even though the listener was set after bindView.
        view.performClick();
        assertTrue(clicked[0]);
    }
}
