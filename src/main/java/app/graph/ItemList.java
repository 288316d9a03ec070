/* An edge's path: the list of entries it passes. */
package app.graph;

import java.util.ArrayList;
import java.util.Collection;

public class ItemList extends ArrayList {
  public ItemList() {
  }

  public ItemList(final Collection c) {
    super(c);
  }
}
