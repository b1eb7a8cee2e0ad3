package app.image.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Interface for displaying a new resource in a view, optionally animating from the currently
 * set {@link Drawable} to the new resource.
 */
public interface Transition<R> {

  /**
   * Lets a transition read and replace what a view shows without knowing the view type;
   * ImageViewTarget implements it over an ImageView.
   */
  interface ViewAdapter {
    /** Return the current view being adapted. **/
    View getView();

    /** Return the drawable currently set on the view being adapted. */
    Drawable getCurrentDrawable();

    /** Set the given drawable on the view this adapter is wrapping. */
    void setDrawable(Drawable drawable);
  }

  /**
   * Updates the view with the resource, optionally animating between the current drawable and the
   * new resource.
   *
   * @param current The new resource to show.
   * @param adapter An adapter that can set new {@link Drawable}s on the view we're transitioning.
   * @return {@code true} if the transition has taken care of the resource; otherwise the caller
   *     sets it on the view itself.
   */
  boolean transition(R current, ViewAdapter adapter);

}
