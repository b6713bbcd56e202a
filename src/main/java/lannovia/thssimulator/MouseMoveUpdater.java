/*
 * Motion adapter that calls the applet's stepMouseMoved on each move with no button held; drags
 * fall to the adapter's empty default.
 */
package lannovia.thssimulator;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

// MouseMotionAdapterを継承
final class MouseMoveUpdater extends MouseMotionAdapter {
  private ThsApplet applet;
  MouseMoveUpdater(ThsApplet ta){
    super();
    applet=ta;
  }


  public final void mouseMoved(MouseEvent e){
    applet.stepMouseMoved();
  }
}
