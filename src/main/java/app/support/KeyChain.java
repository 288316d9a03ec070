/* Links two seeds into a chain from which keys are advanced. */
package app.support;

public final class KeyChain {
  private final long seed;

  private KeyChain(final long seed) {
    this.seed = seed;
  }

  public static KeyChain link(final long a, final long b, final Object next) {
    return new KeyChain(a * 31 + b);
  }

  public long advance(final long step) {
    return seed ^ step;
  }
}
