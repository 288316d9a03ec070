/* An animation: update prepares it, place shows it at a fraction (0 to 1) of its run, reset ends it. */
package app.table;

public interface Animation {
  void update();

  void place(double fraction);

  void reset();
}
