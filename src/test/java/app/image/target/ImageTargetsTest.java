/*
 * Pins down how AnimatedImageTarget treats the drawables it is given. It uses RecordingDrawable, a
 * fake GlideDrawable whose size and animated flag are fixed and whose loop count and running state
 * can be read back. The tests cover when a drawable is swapped for a square DrawableWrapper, how
 * the loop count and start/stop reach the drawable, how a transition can take over setting the
 * drawable, and the placeholder, error and cleared paths. Views are laid out by hand so the target
 * sees a real size.
 */
package app.image.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import app.image.transition.Transition;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageTargetsTest {

    /** A GlideDrawable of a given size that records the loop count and whether it runs. */
    static class RecordingDrawable extends GlideDrawable {
        final int width;
        final int height;
        final boolean animated;
        /**
         * Starts at 0, so an assertion of -1 or 3 proves the target called setLoopCount.
         */
        int loopCount = 0;
        boolean running;

        RecordingDrawable(int width, int height, boolean animated) {
            this.width = width;
            this.height = height;
            this.animated = animated;
        }

        @Override public int getIntrinsicWidth() { return width; }
        @Override public int getIntrinsicHeight() { return height; }
        @Override public boolean isAnimated() { return animated; }
        @Override public void setLoopCount(int loopCount) { this.loopCount = loopCount; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }

    /**
     * Lays the view out at the given size so getWidth and getHeight return it without attaching
     * the view to a window.
     */
    private static ImageView view(int width, int height) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, width, height);
        return view;
    }

    @Test
    public void wrapsOnlyStaticNearlySquareDrawablesInNearlySquareViews() {
        // Neither the 200x205 view nor the 100x104 static drawable is exactly square, yet the
        // drawable is wrapped and reported at side 200, so the target tolerates small differences.
        ImageView square = view(200, 205);
        new AnimatedImageTarget(square).onResourceReady(new RecordingDrawable(100, 104, false), null);
        assertTrue(square.getDrawable() instanceof DrawableWrapper);
        assertEquals(200, square.getDrawable().getIntrinsicWidth());
        assertEquals(200, square.getDrawable().getIntrinsicHeight());

        // Each pair breaks one condition: a 200x180 view, a 100x90 drawable, or an animated
        // drawable. Each must reach the view unwrapped, as the same instance.
        RecordingDrawable[] kept = {new RecordingDrawable(100, 100, false), new RecordingDrawable(100, 90, false),
                new RecordingDrawable(100, 100, true)};
        ImageView[] views = {view(200, 180), view(200, 200), view(200, 200)};
        for (int i = 0; i < kept.length; i++) {
            new AnimatedImageTarget(views[i]).onResourceReady(kept[i], null);
            assertSame(kept[i], views[i].getDrawable());
        }
    }

    @Test
    public void appliesTheLoopCountStartsAndFollowsStopAndStart() {
        // A 100x50 animated drawable is never wrapped. onStart comes before any resource exists,
        // so the target must cope with having nothing to start.
        RecordingDrawable animated = new RecordingDrawable(100, 50, true);
        AnimatedImageTarget target = new AnimatedImageTarget(view(200, 200));
        target.onStart();
        target.onResourceReady(animated, null);
        // The one-argument constructor applies -1, GlideDrawable's loop-forever value.
        assertEquals(-1, animated.loopCount);
        assertTrue(animated.running);
        target.onStop();
        assertFalse(animated.running);
        target.onStart();
        assertTrue(animated.running);

        // A 100x100 static drawable in a 200x200 view is wrapped, yet loop count 3, start and stop
        // still reach the inner drawable through DrawableWrapper's forwarding.
        RecordingDrawable wrapped = new RecordingDrawable(100, 100, false);
        AnimatedImageTarget counted = new AnimatedImageTarget(view(200, 200), 3);
        counted.onResourceReady(wrapped, null);
        assertEquals(3, wrapped.loopCount);
        assertTrue(wrapped.running);
        counted.onStop();
        assertFalse(wrapped.running);
    }

    @Test
    public void setsTheResourceItselfUnlessTheTransitionTakesIt() {
        ImageView view = view(200, 100);
        AnimatedImageTarget target = new AnimatedImageTarget(view);
        RecordingDrawable first = new RecordingDrawable(100, 50, false);
        // A transition returning true claims the work, so the target sets nothing and the view
        // stays empty. Returning false makes the target set the resource itself.
        target.onResourceReady(first, (resource, adapter) -> true);
        assertNull(view.getDrawable());
        target.onResourceReady(first, (resource, adapter) -> false);
        assertSame(first, view.getDrawable());

        RecordingDrawable second = new RecordingDrawable(100, 50, false);
        // The adapter handed to a transition exposes the view and the drawable currently shown,
        // here first. This transition sets second itself and returns true.
        Transition<GlideDrawable> crossFade = (resource, adapter) -> {
            assertSame(view, adapter.getView());
            assertSame(first, adapter.getCurrentDrawable());
            adapter.setDrawable(resource);
            return true;
        };
        target.onResourceReady(second, crossFade);
        assertSame(second, view.getDrawable());
    }

    @Test
    public void placeholderErrorAndClearedDrawablesReachTheView() {
        ImageView view = view(10, 10);
        AnimatedImageTarget target = new AnimatedImageTarget(view);
        ColorDrawable placeholder = new ColorDrawable(0xFF888888);
        ColorDrawable error = new ColorDrawable(0xFFCC0000);
        // Each callback replaces the view's drawable, and a null placeholder on clear leaves the
        // view with none.
        target.onLoadStarted(placeholder);
        assertSame(placeholder, view.getDrawable());
        target.onLoadFailed(new Exception("not found"), error);
        assertSame(error, view.getDrawable());
        target.onLoadCleared(null);
        assertNull(view.getDrawable());
    }
}
