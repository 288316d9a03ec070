/* Trace output, printed only when the system property app.debug is true. */
package app.base;

public final class Debug {
  private Debug() {
  }

  public static void trace(final Object source, final String message) {
    if (Boolean.getBoolean("app.debug")) {
      System.err.println(source.getClass().getName() + ": " + message);
    }
  }
}
