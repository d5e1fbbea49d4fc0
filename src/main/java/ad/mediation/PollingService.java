/*
 * start schedules the first round one interval ahead rather than at once. Each run reschedules
 * itself before calling Session start, so a round that throws does not end the polling. pause
 * removes the pending run and clears the flag, so a later start can schedule again; stop does the
 * same as pause.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;

/**
 * Eager singleton that runs a Session round every INTERVAL_MS on the main looper while running.
 */
public class PollingService {

    public static final long INTERVAL_MS = 60000;

    private static PollingService instance = new PollingService();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, INTERVAL_MS);
            Session.getInstance().start();
        }
    };

    public static PollingService getInstance() {
        return instance;
    }

    public void start() {
        // The flag stops repeated start calls from queuing a second chain of runs.
        if (!running) {
            running = true;
            handler.postDelayed(pollRunnable, INTERVAL_MS);
        }
    }

    public void pause() {
        handler.removeCallbacks(pollRunnable);
        running = false;
    }

    public void stop() {
        pause();
    }
}
