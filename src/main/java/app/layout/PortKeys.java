/* Keys of the data maps that hold an edge's port constraints at its source and target. */
package app.layout;

public interface PortKeys {
  Object SOURCE = "PortKeys.SOURCE";
  Object TARGET = "PortKeys.TARGET";
}
