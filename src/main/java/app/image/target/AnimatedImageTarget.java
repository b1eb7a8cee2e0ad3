package app.image.target;

import android.widget.ImageView;

import app.image.transition.Transition;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * Target for GlideDrawables that applies a loop count and starts playback once the resource is set,
 * and pauses or resumes it with the target's onStop and onStart.
 */
public class AnimatedImageTarget extends ImageViewTarget<GlideDrawable> {
  private GlideDrawable currentResource;

  private int loopCount;

  public AnimatedImageTarget(ImageView view) {
    // A loop count of -1 is passed through to setLoopCount(int) unchanged.
    this(view, -1);
  }

  public AnimatedImageTarget(ImageView view, int count) {
    super(view);
    loopCount = count;
  }

  @Override
  public void onResourceReady(GlideDrawable resource, Transition<? super GlideDrawable> transition) {
    // The squareness test only runs when isAnimated() is false; otherwise the resource is set as
    // delivered.
    if (!resource.isAnimated()) {
      // A view with zero height gives an infinite or NaN ratio, so the tolerance test fails and no
      // wrapping happens.
      float viewAspectRatio = (float) view.getWidth() / view.getHeight();
      float drawableAspectRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
      // Both the view and the drawable are nearly square: wrap the drawable to the view's width
      if (Math.abs(viewAspectRatio - 1f) <= 0.05f && Math.abs(drawableAspectRatio - 1f) <= 0.05f) {
        // Wrapped before super so the view, currentResource and setLoopCount/start all use the same
        // wrapper.
        resource = new DrawableWrapper(resource, view.getWidth());
      }
    }

    /* Now call super so the resource is properly set */
    super.onResourceReady(resource, transition);

    // Stored after super so onStart and onStop act on the drawable the view now shows.
    currentResource = resource;
    resource.setLoopCount(loopCount);
    resource.start();
  }

  @Override
  protected void setResource(GlideDrawable resource) {
    view.setImageDrawable(resource);
  }

  @Override
  public void onStart() {
    if (currentResource != null) {
      currentResource.start();
    }
  }

  @Override
  public void onStop() {
    if (currentResource != null) {
      currentResource.stop();
    }
  }
}
