/*
 * Robolectric tests for the ad config. They check that AdConfigManager serves the config bundled
 * with the app and that a slot config with its nested flow survives Java serialization. They also
 * check that JsonBinder maps JSON keys onto AdConfig's fields, including nested objects, lists,
 * lists of lists and string arrays, while absent keys keep their defaults.
 */
package ad.mediation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void managerServesTheBundledAdConfig() {
        AdConfigManager manager = AdConfigManager.getInstance(TestSupport.context());
        // Values expected from the bundled config: a cache time of 1800000 and slot 00502 with a
        // native group before a banner group. An id absent from the config gives null.
        assertEquals("inner-tencent-app", manager.getTencentAppId());
        assertEquals(1800000, manager.getCacheTime());
        AdSlotConfig exit = manager.getSlotConfig("00502");
        assertEquals("native", exit.flow.get(0).get(0).type);
        assertEquals("banner", exit.flow.get(1).get(0).type);
        assertNull(manager.getSlotConfig("00000"));
    }

    @Test
    public void slotConfigWithItsFlowSurvivesSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A round trip through ObjectOutputStream and back shows that AdSlotConfig and its nested
        // placement lists are Serializable.
        new ObjectOutputStream(bytes).writeObject(AdConfigManager.getInstance(TestSupport.context()).getSlotConfig("00502"));
        AdSlotConfig copy = (AdSlotConfig) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("banner", copy.flow.get(1).get(0).type);
    }

    @Test
    public void binderFillsEveryFieldKindAndKeepsDefaultsForMissingKeys() throws Exception {
        // JSON keys differ from field names, for example blacklist_work fills blacklistEnabled and
        // inter_wight fills weight, so the binder must follow a key mapping rather than the field
        // names.
        AdConfig config = JsonBinder.bind(new JSONObject("{\"segment_id\":\"12\",\"blacklist_work\":true,"
                + "\"InterAd_Config\":{\"max_show_time\":3,\"inter_flow\":[{\"inter_slotId\":\"s1\",\"inter_wight\":2}]},"
                + "\"Reward_Config\":{\"appLovin\":{\"placementIds\":[\"p1\",\"p2\"]}},"
                + "\"ADSlot_Config\":[{\"slot_id\":\"1\",\"open_status\":false,\"flow\":[[{\"key\":\"k\",\"weight\":5}]]}]}"),
                AdConfig.class);
        // The string "12" must come out as the number 12, so the binder converts strings into
        // numeric fields.
        assertEquals(12f, config.segmentId, 0);
        assertTrue(config.blacklistEnabled);
        assertEquals(3, config.interAdConfig.maxShowTime);
        assertEquals("s1", config.interAdConfig.interFlow.get(0).slotId);
        assertEquals(2, config.interAdConfig.interFlow.get(0).weight);
        assertArrayEquals(new String[]{"p1", "p2"}, config.rewardConfig.appLovinAccount.placementIds);
        AdSlotConfig slot = config.adSlotConfigs.get(0);
        // open_status false must arrive as a Boolean object, not be left null.
        assertEquals(Boolean.FALSE, slot.openStatus);
        assertEquals("k", slot.flow.get(0).get(0).slotKey);
        assertEquals(5, slot.flow.get(0).get(0).weight);
        // Keys absent from the JSON must leave null for object fields and 0 for numeric ones.
        assertNull(config.tencentAppKey);
        assertNull(config.sdkConfig);
        assertEquals(0, slot.width);
    }
}
