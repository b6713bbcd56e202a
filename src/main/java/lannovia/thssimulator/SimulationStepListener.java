/*
 * Change listener that ignores the event and calls the applet's simulationStepChanged each time
 * the slider it is registered on changes value.
 */
package lannovia.thssimulator;

import lannovia.slider.event.ChangeEvent;
import lannovia.slider.event.ChangeListener;

// ChangeListener interface
final class SimulationStepListener implements ChangeListener {
  private ThsApplet applet;
  SimulationStepListener(ThsApplet ta) {
    applet=ta;
  }


  public final void stateChanged(ChangeEvent e) {
    applet.simulationStepChanged();
  }
}
