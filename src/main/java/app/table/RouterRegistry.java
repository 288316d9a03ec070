/*
 * Keeps named routing configurations, each a RouteConfig holding one service object per service
 * type. A caller fills a Class-keyed map, for which createDefaults supplies the two mandatory
 * entries, and passes it to register under a name. Single services are then read back with lookup,
 * or the whole configuration is applied to a Router with activate. Service types are Class objects
 * loaded on first use through Router.loadClass and cached in static fields of Router, so every
 * method keys by the same Class instances.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registers, resolves, and activates routing component configurations.
 *
 */
public final class RouterRegistry {
  /**
   * Built in the constructor with only a bend handler and a path calculator; the constructor does
   * not put it into configs, so it is reachable only through getDefaultConfig.
   */
  private final RouteConfig defaultConfig;
  /**
   * Maps each configuration name to its RouteConfig; registering the same name again replaces the
   * earlier entry.
   */
  Map configs;
  Set configNames;

  RouterRegistry() {
    defaultConfig = new RouteConfig("DEFAULT");
    defaultConfig.bendHandler = new DefaultBendHandler();
    defaultConfig.intersector = new DefaultPathCalculator();
    this.configs = new HashMap();
    // A view rather than a copy, so names added by register or removed by unregister appear in it
    // at once, while holders of it cannot change the map.
    this.configNames = Collections.unmodifiableSet(this.configs.keySet());
  }

  /**
   * Creates a map holding a default bend handler and a default path calculator.
   *
   * @return A type-indexed map containing the default services.
   */
  public Map createDefaults() {
    HashMap defaults = new HashMap();
    // Each key is loaded once and cached in Router, so it is the same Class object that register
    // and lookup compare against.
    defaults.put(Router.bendHandlerClass != null ? Router.bendHandlerClass : (Router.bendHandlerClass = Router.loadClass("app.table.FO")), new DefaultBendHandler());
    defaults.put(Router.intersectorClass != null ? Router.intersectorClass : (Router.intersectorClass = Router.loadClass("app.table.Intersector")), new DefaultPathCalculator());
    return defaults;
  }

  /**
   * Registers a named routing configuration from the supplied services.
   *
   * @param name The configuration name.
   * @param services The service map used to build the configuration.
   */
  public void register(String name, Map services) {
    // Each service is fetched by its Class key: a missing key leaves that field null, and a value
    // of the wrong type fails its cast with ClassCastException before anything is stored.
    RouteConfig config = new RouteConfig(name);
    config.options = (BC)services.get(Router.routingOptionsClass != null ? Router.routingOptionsClass : (Router.routingOptionsClass = Router.loadClass("app.table.BC")));
    config.canvas = (M)services.get(Router.canvasClass != null ? Router.canvasClass : (Router.canvasClass = Router.loadClass("app.table.M")));
    config.renderer = (f0)services.get(Router.pathRendererClass != null ? Router.pathRendererClass : (Router.pathRendererClass = Router.loadClass("app.table.f0")));
    config.routeFinder = (rT)services.get(Router.routeFinderClass != null ? Router.routeFinderClass : (Router.routeFinderClass = Router.loadClass("app.table.rT")));
    config.connectionHandler = (fe)services.get(Router.connectionHandlerClass != null ? Router.connectionHandlerClass : (Router.connectionHandlerClass = Router.loadClass("app.table.fe")));
    config.intersector = (Intersector)services.get(Router.intersectorClass != null ? Router.intersectorClass : (Router.intersectorClass = Router.loadClass("app.table.Intersector")));
    config.obstacleMap = (MK)services.get(Router.obstacleMapClass != null ? Router.obstacleMapClass : (Router.obstacleMapClass = Router.loadClass("app.table.MK")));
    config.grid = (K1)services.get(Router.gridClass != null ? Router.gridClass : (Router.gridClass = Router.loadClass("app.table.K1")));
    config.spacing = (AH)services.get(Router.spacingClass != null ? Router.spacingClass : (Router.spacingClass = Router.loadClass("app.table.AH")));
    config.eventSink = (BW)services.get(Router.eventSinkClass != null ? Router.eventSinkClass : (Router.eventSinkClass = Router.loadClass("app.table.BW")));
    config.bendHandler = (FO)services.get(Router.bendHandlerClass != null ? Router.bendHandlerClass : (Router.bendHandlerClass = Router.loadClass("app.table.FO")));
    config.validator = (AD)services.get(Router.validatorClass != null ? Router.validatorClass : (Router.validatorClass = Router.loadClass("app.table.AD")));
    config.rules = (MU)services.get(Router.rulesClass != null ? Router.rulesClass : (Router.rulesClass = Router.loadClass("app.table.MU")));
    config.estimator = (rN)services.get(Router.estimatorClass != null ? Router.estimatorClass : (Router.estimatorClass = Router.loadClass("app.table.rN")));
    config.costs = (nC)services.get(Router.costsClass != null ? Router.costsClass : (Router.costsClass = Router.loadClass("app.table.nC")));
    config.routingCost = (j)services.get(Router.routingCostClass != null ? Router.routingCostClass : (Router.routingCostClass = Router.loadClass("app.table.j")));
    // Only the path calculator and the bend handler are required, and the check throws before put,
    // so a rejected call leaves any existing entry under that name untouched. Example:
    // register("a", createDefaults()) passes both checks and stores a config whose other fourteen
    // fields are null.
    if (config.intersector == null) {
      throw new IllegalArgumentException("Need PathCalculator instance!");
    } else if (config.bendHandler == null) {
      throw new IllegalArgumentException("Need BendHandler instance!");
    } else {
      this.configs.put(name, config);
    }
  }

  /**
   * Looks up a registered service instance by its configured interface type.
   *
   * @param name The configuration name.
   * @param type The service interface type to resolve.
   * @return The registered service instance, or {@code null} if no match exists.
   */
  public Object lookup(String name, Class type) {
    // An unknown name returns null, the same result as a known name whose service field is unset.
    RouteConfig config = (RouteConfig)this.configs.get(name);
    if (config == null) {
      return null;
    } else if (type == (Router.routingOptionsClass != null ? Router.routingOptionsClass : (Router.routingOptionsClass = Router.loadClass("app.table.BC")))) {
      return config.options;
    } else if (type == (Router.canvasClass != null ? Router.canvasClass : (Router.canvasClass = Router.loadClass("app.table.M")))) {
      return config.canvas;
    } else if (type == (Router.pathRendererClass != null ? Router.pathRendererClass : (Router.pathRendererClass = Router.loadClass("app.table.f0")))) {
      return config.renderer;
    } else if (type == (Router.routeFinderClass != null ? Router.routeFinderClass : (Router.routeFinderClass = Router.loadClass("app.table.rT")))) {
      return config.routeFinder;
    } else if (type == (Router.connectionHandlerClass != null ? Router.connectionHandlerClass : (Router.connectionHandlerClass = Router.loadClass("app.table.fe")))) {
      return config.connectionHandler;
    } else if (type == (Router.intersectorClass != null ? Router.intersectorClass : (Router.intersectorClass = Router.loadClass("app.table.Intersector")))) {
      return config.intersector;
    } else if (type == (Router.obstacleMapClass != null ? Router.obstacleMapClass : (Router.obstacleMapClass = Router.loadClass("app.table.MK")))) {
      return config.obstacleMap;
    } else if (type == (Router.gridClass != null ? Router.gridClass : (Router.gridClass = Router.loadClass("app.table.K1")))) {
      return config.grid;
    } else if (type == (Router.spacingClass != null ? Router.spacingClass : (Router.spacingClass = Router.loadClass("app.table.AH")))) {
      return config.spacing;
    } else if (type == (Router.eventSinkClass != null ? Router.eventSinkClass : (Router.eventSinkClass = Router.loadClass("app.table.BW")))) {
      return config.eventSink;
    } else if (type == (Router.bendHandlerClass != null ? Router.bendHandlerClass : (Router.bendHandlerClass = Router.loadClass("app.table.FO")))) {
      return config.bendHandler;
    } else if (type == (Router.validatorClass != null ? Router.validatorClass : (Router.validatorClass = Router.loadClass("app.table.AD")))) {
      return config.validator;
    } else if (type == (Router.rulesClass != null ? Router.rulesClass : (Router.rulesClass = Router.loadClass("app.table.MU")))) {
      return config.rules;
    } else if (type == (Router.estimatorClass != null ? Router.estimatorClass : (Router.estimatorClass = Router.loadClass("app.table.rN")))) {
      return config.estimator;
    } else if (type == (Router.costsClass != null ? Router.costsClass : (Router.costsClass = Router.loadClass("app.table.nC")))) {
      return config.costs;
    } else {
      return type == (Router.routingCostClass != null ? Router.routingCostClass : (Router.routingCostClass = Router.loadClass("app.table.j"))) ? config.routingCost : null;
    }
  }

  /**
   * Package-private access to the constructor-built fallback configuration, which no name resolves
   * to.
   */
  RouteConfig getDefaultConfig() {
    return this.defaultConfig;
  }

  /**
   * Applies a previously registered configuration to the supplied router.
   *
   * @param router The router to configure.
   * @param name The registered configuration name.
   */
  public void activate(Router router, String name) {
    RouteConfig config = (RouteConfig)this.configs.get(name);
    // An unregistered name throws IllegalArgumentException.
    if (config == null) {
      throw new IllegalArgumentException();
    } else if (Router.getConfig(router) == config) {
      return;
    } else {
      Router.setConfig(router, config);
      // The estimator is optional; when present it is attached after setConfig and before refresh.
      if (Router.getConfig(router).estimator != null) {
        Router.getConfig(router).estimator.attach(router);
      }

      router.refresh();
      if (Cell.enabled) {
        throw new IllegalArgumentException();
      }
    }
  }

  /**
   * Returns the set of registered configuration names.
   *
   * @return The registered configuration-name set.
   */
  public Set getConfigNames() {
    // Returns the same live view on every call; iterating it while register or unregister changes
    // the map fails fast, as HashMap key sets do.
    return this.configNames;
  }

  /**
   * Removes a registered configuration by name.
   *
   * @param name The configuration name to remove.
   */
  public void unregister(String name) {
    // Removing an absent name does nothing; afterwards activate with that name throws, and lookup
    // returns null.
    this.configs.remove(name);
  }
}
