/*
 * An animation that runs along with a delegate animation (or none): update, place and reset are
 * handed on to the delegate. The duration is the run's length in milliseconds.
 */
package app.table;

class AnimationDecorator implements Animation {
  private final Animation delegate;
  private final long duration;

  AnimationDecorator(final Animation delegate, final long duration) {
    this.delegate = delegate;
    this.duration = duration;
  }

  public long getDuration() {
    return duration;
  }

  public void update() {
    if (delegate != null) {
      delegate.update();
    }
  }

  public void place(final double fraction) {
    if (delegate != null) {
      delegate.place(fraction);
    }
  }

  public void reset() {
    if (delegate != null) {
      delegate.reset();
    }
  }
}
