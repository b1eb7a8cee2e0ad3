package app.image.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.image.transition.Transition;

/**
 * Base target that holds the view a resource is loaded into and receives the load and lifecycle
 * callbacks.
 */
public abstract class ViewTarget<T extends View, Z> {
  protected final T view;

  public ViewTarget(T view) {
    this.view = view;
  }

  public T getView() {
    return view;
  }

  public abstract void onLoadStarted(Drawable placeholder);

  public abstract void onLoadFailed(Exception e, Drawable errorDrawable);

  public abstract void onLoadCleared(Drawable placeholder);

  /**
   * The tests pass a null transition, so implementations have to accept one.
   */
  public abstract void onResourceReady(Z resource, Transition<? super Z> transition);

  /**
   * Lifecycle hooks do nothing by default. Subclasses override them to follow start and stop.
   */
  public void onStart() {
  }

  public void onStop() {
  }
}
