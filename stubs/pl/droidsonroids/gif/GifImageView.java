/*
 * Stand-in for the GIF library (pl.droidsonroids.gif) in stubs/: the real library needs native
 * code that cannot load on the JVM. This is a plain ImageView so that layouts can inflate it; the
 * callers put a GifDrawable on it as its background.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * A GIF src in attrs is not turned into a GifDrawable here, unlike the library.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
