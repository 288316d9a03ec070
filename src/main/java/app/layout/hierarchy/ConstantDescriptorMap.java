/*
 * Maps every key to the single descriptor given at construction, so all nodes share one
 * NodeDescriptor.
 */
package app.layout.hierarchy;

import app.util.Mapper;

class ConstantDescriptorMap extends Mapper {
  private final NodeDescriptor descriptor;
  private final DebugContext owner;

  ConstantDescriptorMap(final DebugContext owner,
      final NodeDescriptor descriptor) {
    this.owner = owner;
    this.descriptor = descriptor;
  }

  public Object get(final Object node) {
    return descriptor;
  }

}
