/*
 * Serializable holder for a single mutable label string.
 */
package app.table;

import java.io.Serializable;

final class NamedLabel implements Serializable {

  String label;

}
