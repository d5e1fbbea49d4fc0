/*
 * Checks how SdkManager drives polling rounds. registerCallback runs one round at once, and later
 * rounds come off the main looper every PollingService.INTERVAL_MS. A connectivity broadcast
 * pauses them, an activity resume restarts them, and a round that ends offline stops the SDK until
 * init runs again. network() sets what the shadow ConnectivityManager reports, advance() moves the
 * main looper's clock, and RecordingHandler counts rounds and State resets.
 */
package ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    private final Context context = TestSupport.context();
    private final SdkManager sdk = SdkManager.getInstance();
    private final SessionRequest request = new SessionRequest("app-1");

    /** Counts polling rounds and state resets; runs onPoll's action during a round. */
    private static class RecordingHandler implements SessionHandler {
        int polls;
        int resets;
        SessionRequest lastRequest;
        Runnable onPoll;

        @Override
        public State getState() {
            // State is used as a one-method interface here, so each call of the State this returns
            // counts one reset.
            return () -> resets++;
        }

        @Override
        public void onPoll(SessionRequest request) {
            polls++;
            lastRequest = request;
            if (onPoll != null) {
                onPoll.run();
            }
        }
    }

    private final RecordingHandler handler = new RecordingHandler();

    /**
     * Runs on both sides of each test, so neither this test nor a later test class inherits a
     * handler, a context or a running tracker; nulling appContext is what makes a fresh init
     * necessary.
     */
    @Before
    @After
    public void resetSingletons() throws Exception {
        ((Map<?, ?>) TestSupport.get(Session.class, Session.getInstance(), "requests")).clear();
        ((Map<?, ?>) TestSupport.get(Session.class, Session.getInstance(), "handlers")).clear();
        TestSupport.set(SdkManager.class, null, "appContext", null);
        PollingService.getInstance().stop();
        SessionTracker.getInstance().stop();
        ActivityTracker.getInstance().unregister();
        ActivityHolder.getInstance().clear();
    }

    private void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for "down". This only changes what ConnectivityManager
        // reports and sends no broadcast, so the SDK notices only on its next round or when a test
        // broadcasts.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void advance(int intervals) {
        // The paused looper runs only tasks due within this time, so advance(2) lets exactly two
        // more scheduled rounds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PollingService.INTERVAL_MS * intervals));
    }

    @Test
    public void roundsReachTheHandlerWhileTheNetworkIsUpAndPauseWhenItDrops() {
        network(true);
        sdk.init(context);
        sdk.registerCallback(request, handler);
        assertSame(handler, sdk.getCallback("app-1"));
        assertEquals(1, handler.polls);
        assertSame(request, handler.lastRequest);

        advance(2);
        // One round from registerCallback plus one per advanced interval gives 1 + 2 = 3.
        assertEquals(3, handler.polls);

        network(false);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle() delivers the broadcast before the clock moves, so the three intervals that follow
        // add no round.
        shadowOf(Looper.getMainLooper()).idle();
        advance(3);
        assertEquals(3, handler.polls);
    }

    @Test
    public void activityResumeResetsTheHandlerStatesAndRestartsTheOpenSession() {
        network(false);
        sdk.init(context);
        // The first round starts offline. Turning the network on inside it lets that round end
        // online, which keeps the SDK from stopping as it does in the last test.
        handler.onPoll = () -> network(true);
        sdk.registerCallback(request, handler);
        assertEquals(1, handler.polls);
        // Polling is stopped so that only the activity's resume can start it again.
        PollingService.getInstance().pause();
        advance(1);
        assertEquals(1, handler.polls);
        assertEquals(0, handler.resets);

        // setup() takes the activity through resume. That resets every handler's State and
        // restarts polling, so one more interval gives a second round.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(handler.resets > 0);
        advance(1);
        assertEquals(2, handler.polls);
    }

    @Test
    public void roundEndingWithoutNetworkStopsEverythingAndInitCanRunAgain() throws Exception {
        network(true);
        sdk.init(context);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onActivity(activity);
        sdk.registerCallback(request, handler);
        network(false); // dropped without a broadcast: the next round ends with no network
        advance(1);
        // The second round ended offline, which cleared the current activity and appContext.
        assertEquals(2, handler.polls);
        assertNull(ActivityHolder.getInstance().getCurrentActivity());
        assertNull(TestSupport.get(SdkManager.class, null, "appContext"));

        // Neither the clock, a connectivity broadcast nor an activity brings the session back.
        network(true);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        advance(3);
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(2, handler.polls);
        // Unlike the resume in the previous test, an activity's resume no longer reaches the
        // handler after this stop.
        assertEquals(0, handler.resets);

        sdk.init(context);
        assertSame(context, TestSupport.get(SdkManager.class, null, "appContext"));
    }
}
