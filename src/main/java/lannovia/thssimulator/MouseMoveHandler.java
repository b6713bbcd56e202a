/*
 * Motion adapter that calls the applet's handleMouseMove on each move with no button held; drags
 * fall to the adapter's empty default.
 */
package lannovia.thssimulator;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

// MouseMotionAdapterを継承
final class MouseMoveHandler extends MouseMotionAdapter {
  private ThsApplet applet;
  MouseMoveHandler(ThsApplet ta){
    super();
    applet=ta;
  }


  public final void mouseMoved(MouseEvent e){
    applet.handleMouseMove();
  }
}
