/*
 * Item listener that ignores the event's details and calls the applet's choiceChanged on every
 * item state change it receives.
 */
package lannovia.thssimulator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// ItemListener interface

final class ChoiceListener implements ItemListener {
  private ThsApplet applet;
  ChoiceListener(ThsApplet ta) {
    applet=ta;
  }


  public final void itemStateChanged(ItemEvent e) {
    applet.choiceChanged();
  }
}
