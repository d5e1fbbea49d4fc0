/*
 * Drives the host activity under Robolectric from start to end and prints what it sees at each
 * step. It waits for the config to arrive, then shows the gift icon and waits until one of its
 * three images is visible. It then opens the exit page from the intent the host recorded and
 * presses the page's cancel button. The SDK works on background threads and posts work to the main
 * looper, so every check goes through await, which alternates short sleeps with draining that
 * looper.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.mobi.inner.activity.ExitAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import inner.android.mobi.innersdk.R;
import mediation.AdCache;
import mediation.ConfigStore;

/**
 * Runs the example host app under Robolectric and prints what the SDK did.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of a 20 ms sleep and one main-looper idle, which is about 10 s, so
        // posted UI work can run between checks.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked again so that a timeout returns false; the callers ignore the
        // result and print whatever state was reached.
        return condition.getAsBoolean();
    }

    @Test
    public void run() throws Exception {
        final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The config is fetched on the thread that init starts, so its version shows up only after
        // a while.
        await(() -> ConfigStore.getInstance(host).getFileVersion() != null);
        System.out.println("config version: " + ConfigStore.getInstance(host).getFileVersion());

        host.showGiftIcon();
        // Assumes the icon layout is the container's first child once show has run.
        final ViewGroup icons = (ViewGroup) host.giftContainer.getChildAt(0);
        await(() -> visibleIcon(icons) != null);
        System.out.println("icon shown: " + visibleIcon(icons));
        System.out.println("ad 00503 preloaded for the gift page: " + AdCache.getInstance().hasCache("00503"));

        host.openExitPage();
        // Robolectric only records the started intent, so the exit page is built here from that
        // intent.
        ExitAppActivity exit = Robolectric.buildActivity(ExitAppActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup adContainer = exit.findViewById(R.id.exit_ad_container_layout);
        // An empty container means no ad was bound, and the line prints none.
        TextView title = adContainer.getChildCount() == 0 ? null : (TextView) adContainer.findViewById(R.id.ad_title);
        System.out.println("exit page ad 00502: " + (title == null ? "none" : title.getText()));
        exit.findViewById(R.id.exit_cancel_button).performClick();
        System.out.println("exit page closed by cancel: " + exit.isFinishing() + ", host still open: " + !host.isFinishing());
    }

    private static String visibleIcon(ViewGroup icons) {
        String[] names = {"gift box", "market", "mt wall"};
        int[] ids = {R.id.imgViewGiftLayout, R.id.imageStoreCenterLayout, R.id.mtStoreCenterLayout};
        for (int i = 0; i < ids.length; i++) {
            // The first visible icon in list order wins; every id must resolve to a view, or this
            // throws.
            if (icons.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                return names[i];
            }
        }
        return null;
    }
}
