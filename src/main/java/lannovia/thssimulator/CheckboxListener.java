/*
 * Item listener that ignores the event's details and calls the applet's checkboxChanged on every
 * selection or deselection it receives.
 */
package lannovia.thssimulator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckboxListener implements ItemListener { // 独自の ItemListener
  private ThsApplet applet;
  CheckboxListener(ThsApplet ta) {
    applet=ta;
  }

  public final void itemStateChanged(ItemEvent e) {
    applet.checkboxChanged();
  }
}
