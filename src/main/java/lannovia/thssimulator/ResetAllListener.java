/*
 * Slider change listener that ignores the event and calls the applet's resetAll each time the
 * watched slider's value changes.
 */
package lannovia.thssimulator;

import lannovia.slider.event.ChangeEvent;
import lannovia.slider.event.ChangeListener;

// ChangeListener interface
final class ResetAllListener implements ChangeListener {
  private ThsApplet applet;
  ResetAllListener(ThsApplet ta) {
    applet=ta;
  }


  public final void stateChanged(ChangeEvent e) {
    applet.resetAll();
  }
}
