/*
 * A key to value map with typed reads. The typed reads go through get, so a subclass that
 * computes get answers them all; a missing value reads as 0 or false.
 */
package app.graph;

import java.util.HashMap;
import java.util.Map;

public class ValueLookup {
  private final Map values = new HashMap();

  public Object get(final Object key) {
    return values.get(key);
  }

  public void set(final Object key, final Object value) {
    values.put(key, value);
  }

  public boolean getBool(final Object key) {
    return Boolean.TRUE.equals(get(key));
  }

  public int getInt(final Object key) {
    final Object v = get(key);
    return v instanceof Number ? ((Number) v).intValue() : 0;
  }

  public double getDouble(final Object key) {
    final Object v = get(key);
    return v instanceof Number ? ((Number) v).doubleValue() : 0;
  }
}
