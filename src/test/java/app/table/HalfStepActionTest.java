/*
 * Checks that each use of the half-step action halves the step, from 1 to 0.5 to 0.25.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HalfStepActionTest {

  @Test
  void halvesTheStepEachTime() {
    StepControl control = new StepControl(1);
    control.getHalfStepAction().actionPerformed(null);
    assertEquals(0.5, control.getStep());
    control.getHalfStepAction().actionPerformed(null);
    assertEquals(0.25, control.getStep());
  }
}
