/*
 * Drives one AnimatedImageTarget by hand and prints the class, size and running state of what the
 * view shows after delivery, onStop and onStart. ImageTargetsTest checks a rule for static square
 * drawables in square views. Going by that rule, the square static bitmap in the square view
 * should appear as a DrawableWrapper reporting 200x200.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example of the image targets: an AnimatedImageTarget over a laid-out 200x200 ImageView is given
 * a 96x96 GlideBitmapDrawable, then stopped and started. Run: mvn test -Dtest=ImageTargetExample
 */
@RunWith(RobolectricTestRunner.class)
public class ImageTargetExample {

    @Test
    public void run() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Layout gives the view its 200x200 size without a window, and the target reads that size
        // when it picks what to show.
        view.layout(0, 0, 200, 200);
        AnimatedImageTarget target = new AnimatedImageTarget(view);
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        // A null transition leaves setting the drawable to the target itself.
        target.onResourceReady(new GlideBitmapDrawable(view.getResources(), bitmap), null);
        Drawable shown = view.getDrawable();
        System.out.println("View shows: " + shown.getClass().getSimpleName() + " "
                + shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight());
        target.onStop();
        // GlideDrawable implements Animatable, so the cast holds whether or not the target wrapped
        // the bitmap drawable.
        System.out.println("Running after onStop: " + ((Animatable) shown).isRunning());
        target.onStart();
        System.out.println("Running after onStart: " + ((Animatable) shown).isRunning());
    }
}
