/*
 * Event carrying only its source; Slider.setValue passes itself as that source.
 */
package lannovia.slider.event;

import java.util.EventObject;

public final class ChangeEvent extends EventObject {
  public ChangeEvent(Object source) { super(source); }
}
