/* Routing service: the estimator, which is attached to each Router its configuration is applied to. */
package app.table;

public interface rN {
  void attach(Router router);
}
