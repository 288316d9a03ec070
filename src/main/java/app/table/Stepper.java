/* Stepwise work: each collect call does the next step and answers true once the work is finished. */
package app.table;

interface Stepper {
  boolean collect();
}
