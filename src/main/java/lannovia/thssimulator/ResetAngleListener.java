/*
 * Change listener that sets the applet's angleSlider value to 0 each time the slider it is
 * registered on changes.
 */
package lannovia.thssimulator;

import lannovia.slider.event.ChangeEvent;
import lannovia.slider.event.ChangeListener;

// ChangeListener interface
final class ResetAngleListener implements ChangeListener {
  private ThsApplet applet;
  ResetAngleListener(ThsApplet ta) {
    applet=ta;
  }


  public final void stateChanged(ChangeEvent e) {
    applet.angleSlider.setValue(0);
  }
}
