/*
 * An animation that runs along with a delegate animation (or none): update, place and reset are
 * handed on to the delegate. The long it is created with is not kept; nothing reads it.
 */
package app.table;

class AnimationDecorator implements Animation {
  private final Animation delegate;

  AnimationDecorator(final Animation delegate, final long value) {
    this.delegate = delegate;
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
