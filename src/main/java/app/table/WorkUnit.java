/* A Stepper whose work is done in its first step. */
package app.table;

interface WorkUnit extends Stepper {
}
