/*
 * Stand-in for the GIF library (pl.droidsonroids.gif) in stubs/: the callback a GifDrawable
 * calls at the end of each loop of its animation.
 */
package pl.droidsonroids.gif;

public interface AnimationListener {

    /**
     * Called on the main thread when a loop of the animation has finished.
     *
     * @param loopNumber the number of loops completed so far, starting at 1
     */
    void onAnimationCompleted(int loopNumber);
}
