/*
 * Builds the applet and calls init but never start, so no render thread runs; each test drives the
 * model through simulate and the package-private handlers, finding controls by type and add order.
 */
package lannovia.thssimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;

import lannovia.slider.Slider;
import org.junit.Before;
import org.junit.Test;

// runs under a display (xvfb-run): the applet's controls need one
public class ThsAppletTest {
  private ThsApplet applet;

  @Before
  public void setUp() {
    applet=new ThsApplet();
    applet.init();
  }

  /**
   * Returns the index-th component of the given type in the order init added them, so Slider 2 is
   * reset and 3 is step; index counts down only on a type match.
   */
  private <T extends Component> T control(Class<T> type,int index) {
    for (Component c : applet.getComponents())
      if (type.isInstance(c) && index--==0) return type.cast(c);
    throw new AssertionError("no "+type.getSimpleName());
  }

  private void shift(String position) {
    control(Choice.class,0).select(position);
    // A programmatic select fires no item event, so choiceChanged is called by hand to pass the
    // choice to the model.
    applet.choiceChanged();
  }

  private double speedAfter(int frames) {
    for (int i=0;i<frames;i++) applet.simulate(50);
    return applet.model.getSpeed();
  }

  @Test
  public void choiceShiftsTheModelAndShowsWhatItKept() {
    assertEquals("N",control(Choice.class,0).getSelectedItem());
    shift("D");
    assertEquals("D",applet.model.getShiftPosition());
    applet.angleSlider.setValue(100);
    speedAfter(100);
    shift("P");
    assertEquals("N",applet.model.getShiftPosition());
    assertEquals("N",control(Choice.class,0).getSelectedItem());
  }

  @Test
  public void acceleratorDrivesAndTheStepRunsTimeFaster() {
    shift("D");
    applet.angleSlider.setValue(100);
    double once=speedAfter(40);
    assertTrue(once>0);
    applet.resetAll();
    shift("D");
    applet.angleSlider.setValue(100);
    // Five model steps per frame over the same 40 frames must beat the single-step speed.
    control(Slider.class,3).setValue(5);
    assertTrue(speedAfter(40)>once);
  }

  @Test
  public void eachPedalReleasesTheOther() {
    applet.angleSlider.setValue(100);
    applet.speedSlider.setValue(50);
    // Moving one pedal slider is expected to zero the other through its change listener.
    assertEquals(0,applet.angleSlider.getValue());
    applet.speedSlider.setValue(50);
    applet.angleSlider.setValue(100);
    assertEquals(0,applet.speedSlider.getValue());
  }

  @Test
  public void resetGivesAFreshModel() {
    shift("D");
    applet.angleSlider.setValue(100);
    speedAfter(100);
    // Raising the reset slider to 1 is expected to run the full reset.
    control(Slider.class,2).setValue(1);
    assertEquals(0.0,applet.model.getSpeed(),0.0);
    assertEquals("N",applet.model.getShiftPosition());
    assertEquals("N",control(Choice.class,0).getSelectedItem());
    assertEquals(0,applet.angleSlider.getValue());
    assertEquals(0,control(Slider.class,2).getValue());
  }

  @Test
  public void checkboxRunsTheTimer() {
    Checkbox timer=control(Checkbox.class,0);
    timer.setState(true);
    // setState fires no item event either, so checkboxChanged is called directly.
    applet.checkboxChanged();
    assertTrue(applet.model.isTimerRunning());
    timer.setState(false);
    applet.checkboxChanged();
    assertFalse(applet.model.isTimerRunning());
  }
}
