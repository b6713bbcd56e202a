/*
 * Frame that ends the whole JVM when its window is closing.
 */
package lannovia.thssimulator;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.WindowEvent;

final class MainFrame extends Frame {

  protected final void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }

  }
        
  public final synchronized void setTitle(String title) {
    super.setTitle(title);
    // Window events are enabled here, so calling setTitle is what lets a closing event reach
    // processWindowEvent and exit.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }
}
