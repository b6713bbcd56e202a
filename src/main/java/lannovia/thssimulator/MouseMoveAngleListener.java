/*
 * Motion adapter that calls the applet's angleMouseMoved on each move with no button held; drags
 * fall to the adapter's empty default.
 */
package lannovia.thssimulator;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

// MouseMotionAdapter
final class MouseMoveAngleListener extends MouseMotionAdapter {
  private ThsApplet applet;
  MouseMoveAngleListener(ThsApplet ta){
    super();
    applet=ta;
  }


  public final void mouseMoved(MouseEvent e){
    applet.angleMouseMoved();
  }
}
