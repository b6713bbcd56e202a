/*
 * Callback the slider calls through stateChanged each time its value actually changes.
 */
package lannovia.slider.event;

import java.util.EventListener;

public interface ChangeListener extends EventListener {
  void stateChanged(ChangeEvent e);
}
