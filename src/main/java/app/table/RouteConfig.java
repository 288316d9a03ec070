/*
 * A named routing configuration: one service object per service type. The path calculator
 * (intersector) and the bend handler are required; the other services may be null.
 */
package app.table;

final class RouteConfig {
  BC options;
  M canvas;
  f0 renderer;
  rT routeFinder;
  fe connectionHandler;
  Intersector intersector;
  MK obstacleMap;
  K1 grid;
  AH spacing;
  BW eventSink;
  FO bendHandler;
  AD validator;
  MU rules;
  rN estimator;
  nC costs;
  j routingCost;

  RouteConfig(final String name) {
  }
}
