package app.image.target;

import android.widget.ImageView;

import app.image.transition.Transition;
import b.a.a.d.d.b.b_2;

/**
 * Target for b_2 drawables that applies a loop count and starts playback once the resource is set,
 * and pauses or resumes it with the target's onStop and onStart.
 */
public class AnimatedImageTarget extends ImageViewTarget<b_2> {
  private b_2 currentResource;

  private int loopCount;

  public AnimatedImageTarget(ImageView view) {
    // A loop count of -1 is passed through to b(int) unchanged.
    this(view, -1);
  }

  public AnimatedImageTarget(ImageView view, int count) {
    super(view);
    loopCount = count;
  }

  @Override
  public void onResourceReady(b_2 resource, Transition<? super b_2> transition) {
    // The squareness test only runs when a() is false; otherwise the resource is set as delivered.
    if (!resource.a()) {
      // A view with zero height gives an infinite or NaN ratio, so the tolerance test fails and no
      // wrapping happens.
      float viewAspectRatio = (float) view.getWidth() / view.getHeight();
      float drawableAspectRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
      // Both the view and the drawable are nearly square: wrap the drawable to the view's width
      if (Math.abs(viewAspectRatio - 1f) <= 0.05f && Math.abs(drawableAspectRatio - 1f) <= 0.05f) {
        // Wrapped before super so the view, currentResource and b/start all use the same wrapper.
        resource = new DrawableWrapper(resource, view.getWidth());
      }
    }

    /* Now call super so the resource is properly set */
    super.onResourceReady(resource, transition);

    // Stored after super so onStart and onStop act on the drawable the view now shows.
    currentResource = resource;
    resource.b(loopCount);
    resource.start();
  }

  @Override
  protected void setResource(b_2 resource) {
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
