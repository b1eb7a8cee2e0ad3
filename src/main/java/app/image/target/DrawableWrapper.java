/*
 * Lets a GlideDrawable be laid out as a square. The wrapper reports one fixed side as both its
 * intrinsic width and height. Bounds, drawing, alpha, colour filter and opacity go straight to the
 * wrapped drawable, and so do the animation calls (loop count, start, stop, running state).
 * Because bounds are forwarded, the wrapped drawable is scaled into whatever rectangle the view
 * gives that square size, not its own.
 */
package app.image.target;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * Shows a GlideDrawable at a given square size: it reports that side as its intrinsic width and
 * height and hands everything else to the drawable it wraps.
 */
public class DrawableWrapper extends GlideDrawable {
  private final GlideDrawable wrapped;
  private final int side;

  public DrawableWrapper(GlideDrawable wrapped, int side) {
    this.wrapped = wrapped;
    this.side = side;
  }

  @Override
  public int getIntrinsicWidth() {
    return side;
  }

  @Override
  public int getIntrinsicHeight() {
    return side;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    // Without this, the wrapped drawable's bounds would never follow the wrapper's, so draw would
    // paint with whatever bounds it had before.
    wrapped.setBounds(bounds);
  }

  @Override
  public void draw(Canvas canvas) {
    wrapped.draw(canvas);
  }

  @Override
  public void setAlpha(int alpha) {
    wrapped.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    wrapped.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return wrapped.getOpacity();
  }

  @Override
  public boolean isAnimated() {
    return wrapped.isAnimated();
  }

  @Override
  public void setLoopCount(int loopCount) {
    wrapped.setLoopCount(loopCount);
  }

  @Override
  public void start() {
    wrapped.start();
  }

  @Override
  public void stop() {
    wrapped.stop();
  }

  @Override
  public boolean isRunning() {
    return wrapped.isRunning();
  }
}
