/*
 * Holds named NodePortConfig bundles of port components. register builds a config from a map of
 * component class to implementation and stores it under its name. applyConfig attaches a stored
 * config to a NodePort. lookupConfig reads one component back. The name set is a live view of the
 * map, so it always mirrors register and unregister.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodePortRegistry {

  /**
   * Maps configuration names to their NodePort configurations.
   */
  final Map/* <String,NodePortConfig> */configs;

  /**
   * Read-only view over the configs key set. It is created once and still reflects every later
   * change to the map.
   */
  final Set/* <String> */names;

  final NodePortConfig defaultConfig;

  NodePortRegistry() {
    configs = new HashMap/* <String,NodePortConfig> */();
    names = Collections.unmodifiableSet(configs.keySet());
    // The default config is never placed in the configs map, so it is not in names and cannot be
    // reached through applyConfig or lookupConfig.
    defaultConfig = new NodePortConfig("DEFAULT");
  }

  /**
   * Creates a new Map to be used with the {@link #register(String,Map)}
   * method.
   * @return A map that maps between component types and their
   *         implementations.
   */
  public Map newConfigMap() {
    return new HashMap();
  }

  /**
   * Registers a {@link NodePortConfig} with a name to the registry.
   * @param name The name associated to this configuration. After calling
   *           this method, this name is known to the
   *           {@link #getNames()} collection.
   * @param definition The map of component types to implementations.
   */
  public void register(final String name, final Map definition) {
    // Component types missing from the map leave their field null. Registering an existing name
    // replaces the earlier config.
    final NodePortConfig config = new NodePortConfig(name);
    config.painter = (PortPainter) definition.get(PortPainter.class);
    config.containsTest = (PortContainsTest) definition.get(PortContainsTest.class);
    config.intersectionTest = (PortIntersectionTest) definition.get(PortIntersectionTest.class);
    config.boundsProvider = (PortBoundsProvider) definition.get(PortBoundsProvider.class);
    config.selectionHandler = (PortSelectionHandler) definition.get(PortSelectionHandler.class);
    config.userDataHandler = (PortUserDataHandler) definition.get(PortUserDataHandler.class);
    config.hotSpotHandler = (PortHotSpotHandler) definition.get(PortHotSpotHandler.class);
    configs.put(name, config);
  }

  /**
   * Remove a configuration from this registry.
   * @param name The configuration name that identifies the
   *           {@link NodePortConfig}.
   */
  public void unregister(final String name) {
    configs.remove(name);
  }

  /**
   * Returns a collection of configuration names.
   * @return A readonly collection of Strings.
   */
  public Set/* <String> */getNames() {
    return names;
  }

  /**
   * Applies a registered configuration to a node port.
   * @param port the node port to configure
   * @param name the name of the configuration to apply.
   */
  public void applyConfig(final NodePort port, final String name) {
    // An unknown name is rejected with an exception rather than being ignored or falling back to
    // the default config.
    final NodePortConfig config = (NodePortConfig) configs.get(name);
    if (config == null) {
      throw new IllegalArgumentException(
          "NodePort configuration does not exist: \"" + name + "\"");
    }
    // Nothing is assigned when the port already holds this exact config instance.
    if (port.configuration != config) {
      port.configuration = config;
    }
  }

  /**
   * Returns the component of the given type of the named configuration.
   * This method never returns a default configuration!
   * @param name the name of the configuration.
   * @param type The component type of interest.
   * @return The component or null if the configuration or the type is
   *         unknown.
   */
  public Object lookupConfig(final String name, final Class type) {
    // Types are matched by exact Class identity. Any class other than the seven listed component
    // interfaces, a subclass included, yields null.
    final NodePortConfig config = (NodePortConfig) configs.get(name);
    if (config == null) {
      return null;
    } else if (type == PortPainter.class) {
      return config.painter;
    } else if (type == PortContainsTest.class) {
      return config.containsTest;
    } else if (type == PortIntersectionTest.class) {
      return config.intersectionTest;
    } else if (type == PortBoundsProvider.class) {
      return config.boundsProvider;
    } else if (type == PortSelectionHandler.class) {
      return config.selectionHandler;
    } else if (type == PortUserDataHandler.class) {
      return config.userDataHandler;
    } else if (type == PortHotSpotHandler.class) {
      return config.hotSpotHandler;
    } else {
      return null;
    }
  }

  NodePortConfig getDefaultConfig() {
    return defaultConfig;
  }

}
