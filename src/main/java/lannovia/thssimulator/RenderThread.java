/*
 * Background loop that advances the applet's simulation by the milliseconds since the previous
 * pass, then draws it with the applet's own Graphics. It runs until requestStop sets the volatile
 * flag, which is checked once per pass. An exception from either step is printed and the loop
 * carries on.
 */
package lannovia.thssimulator;

final class RenderThread extends Thread {
  private ThsApplet applet;
  private volatile boolean stopRequested = false;

  RenderThread(ThsApplet ta) {
    applet=ta;
  }

  public final void run() {
    long pt = System.currentTimeMillis();
    long ct = System.currentTimeMillis();

    while (!stopRequested) {
      // The first pass gets dt 0 because pt and ct start equal; later dt includes the sleep.
      long dt=ct-pt;
      pt=ct;
// simulation is called
      try {
        applet.simulate(dt);
      }
      catch(Exception se) {
        se.printStackTrace();
      }
// display data
      try {
        applet.display(applet.getGraphics());
      }
      catch(Exception se) {
        se.printStackTrace();
      }
// sleep
      long time=50L-(System.currentTimeMillis()-pt);
      if (time<10)
        time=10L;
      try {
        sleep(time);
      }
      catch(Exception se) {} // sleep error not display
      ct=System.currentTimeMillis();
    }
  } // run

  public final void requestStop() {
    stopRequested = true;
  }

}
