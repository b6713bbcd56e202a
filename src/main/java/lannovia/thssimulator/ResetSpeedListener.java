/*
 * Change listener that sets the applet's speedSlider value to 0 each time the slider it is
 * registered on changes.
 */
package lannovia.thssimulator;

import lannovia.slider.event.ChangeEvent;
import lannovia.slider.event.ChangeListener;

// ChangeListener interface
final class ResetSpeedListener implements ChangeListener {
  private ThsApplet applet;
  ResetSpeedListener(ThsApplet ta) {
    applet=ta;
  }


  public final void stateChanged(ChangeEvent e) {
    applet.speedSlider.setValue(0);
  }
}
