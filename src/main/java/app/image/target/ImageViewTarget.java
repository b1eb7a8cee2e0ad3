/*
 * Base for targets that display into an ImageView: the placeholder is shown when a load starts or
 * is cleared, and the error drawable when it fails. On success, a transition may put the resource
 * on the view itself through this class's ViewAdapter methods; otherwise the subclass's
 * setResource does.
 */
package app.image.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.image.transition.Transition;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> implements Transition.ViewAdapter {

  public ImageViewTarget(ImageView view) {
    super(view);
  }

  @Override
  public void onLoadCleared(Drawable placeholder) {
    view.setImageDrawable(placeholder);
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    view.setImageDrawable(placeholder);
  }

  @Override
  public void onLoadFailed(Exception e, Drawable errorDrawable) {
    view.setImageDrawable(errorDrawable);
  }

  @Override
  public void onResourceReady(Z resource, Transition<? super Z> transition) {
    // With no transition, or one that returns false, nothing has put the resource on the view yet,
    // so setResource must run.
    if (transition == null || !transition.transition(resource, this)) {
      setResource(resource);
    }
  }

  @Override
  public void setDrawable(Drawable drawable) {
    view.setImageDrawable(drawable);
  }

  @Override
  public Drawable getCurrentDrawable() {
    return view.getDrawable();
  }

  protected abstract void setResource(Z resource);
}
