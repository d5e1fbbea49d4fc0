/*
 * Stand-in for the GIF library (pl.droidsonroids.gif) in stubs/: the real GifDrawable decodes with
 * native code that cannot load on the JVM. This one checks the GIF block structure, sums the frame
 * delays into one loop's duration, draws only the first frame (via BitmapFactory) and, while
 * running, tells its listeners on the main thread each time a loop's duration has passed.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable implements Animatable {

    private final List<AnimationListener> listeners = new ArrayList<AnimationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap firstFrame;
    private final int durationMs;
    private boolean running;
    private int loopNumber;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            loopNumber++;
            for (AnimationListener listener : new ArrayList<AnimationListener>(listeners)) {
                listener.onAnimationCompleted(loopNumber);
            }
            if (running) {
                handler.postDelayed(this, durationMs);
            }
        }
    };

    public GifDrawable(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        byte[] data;
        try {
            data = new byte[(int) in.length()];
            in.readFully(data);
        } finally {
            in.close();
        }
        durationMs = parseDuration(data);
        firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Walks the GIF blocks and returns the sum of the frame delays in milliseconds. */
    private static int parseDuration(byte[] d) throws IOException {
        String header = d.length >= 13 ? new String(d, 0, 6, "US-ASCII") : "";
        if (!header.equals("GIF87a") && !header.equals("GIF89a")) {
            throw new IOException("Not a GIF file");
        }
        try {
            int pos = 13 + ((d[10] & 0x80) != 0 ? 3 << ((d[10] & 7) + 1) : 0);
            int frames = 0, delay = 0, total = 0;
            for (int block; (block = d[pos++] & 0xFF) != 0x3B; ) {
                if (block == 0x21) {
                    if ((d[pos++] & 0xFF) == 0xF9 && (d[pos] & 0xFF) >= 4) {
                        delay = (d[pos + 2] & 0xFF) | (d[pos + 3] & 0xFF) << 8;
                    }
                } else if (block == 0x2C) {
                    byte packed = d[pos + 8];
                    pos += 10 + ((packed & 0x80) != 0 ? 3 << ((packed & 7) + 1) : 0);
                    frames++;
                    total += delay * 10;
                    delay = 0;
                } else {
                    throw new IOException("Bad GIF block 0x" + Integer.toHexString(block));
                }
                for (int size; (size = d[pos++] & 0xFF) != 0; ) {
                    pos += size; // data sub-blocks, up to the zero-length terminator
                }
            }
            if (frames == 0) throw new IOException("GIF has no frames");
            return total;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException("Truncated GIF file");
        }
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /**
     * Only schedules the loop-end callback; no frame is advanced or redrawn, unlike the library,
     * which invalidates on each frame.
     */
    @Override
    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(loopEnd, durationMs);
        }
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(loopEnd);
    }

    /** Stops the animation and frees the decoded frame; the drawable draws nothing after it. */
    public void recycle() {
        stop();
        if (firstFrame != null) firstFrame.recycle();
    }

    @Override
    public boolean isRunning() { return running; }

    /**
     * Always draws the first frame, so the picture never changes while running, whereas the
     * library draws each frame in turn.
     */
    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null && !firstFrame.isRecycled()) canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) { paint.setAlpha(alpha); invalidateSelf(); }

    @Override
    public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); invalidateSelf(); }

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }

    @Override
    public int getIntrinsicWidth() { return firstFrame != null ? firstFrame.getWidth() : -1; }

    @Override
    public int getIntrinsicHeight() { return firstFrame != null ? firstFrame.getHeight() : -1; }
}
