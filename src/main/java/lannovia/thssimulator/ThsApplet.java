/*
 * Front end for an MRLikeBrake model: init places four vertical sliders (accelerator, brake,
 * reset, step), a shift Choice and a Timer checkbox at fixed pixel bounds, each with a listener
 * built on this panel. simulate advances the model step times per call with the two pedal values,
 * and display paints the model's readings and the current help line. The package-private handlers
 * below keep the controls and the model in step, and the tests call them directly.
 */
package lannovia.thssimulator;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;

import lannovia.brake.MRLikeBrake;
import lannovia.simulation.SimulationException;
import lannovia.slider.Slider;

/** THS Simulator の本体パネル

    ペダルのスライダーとシフトでモデルを動かし、その値を描く
*/
public final class ThsApplet extends Applet {
  private static final int FIGURES_X=340; // 数値表示の左端
  /**
   * Package-private so tests can read it; resetAll replaces it, so simulate and display copy it
   * into a local before use.
   */
  MRLikeBrake model;
  Slider angleSlider;  // accelerator
  Slider speedSlider;  // brake
  private Slider resetSlider;
  private Slider stepSlider;
  private Choice choice;
  private Checkbox timerBox;
  private RenderThread thread;
  private int step=1;   // advance calls a frame
  private String help="";

  /**
   * Runs outside a browser by driving the applet lifecycle by hand: init after pack and before the
   * frame shows, start once it is visible.
   */
  public static void main(String[] args) {
    MainFrame frame=new MainFrame();
    frame.setTitle("THS Simulator");
    ThsApplet applet=new ThsApplet();
    applet.setPreferredSize(new Dimension(640,440));
    frame.add(applet);
    frame.pack();
    applet.init();
    frame.setVisible(true);
    applet.start();
  }

  public final void init() {
    // With a null layout, the setBounds calls below alone place every control.
    setLayout(null);
    model=newModel();
    angleSlider=addSlider("Accelerator",10);
    angleSlider.showTicks(true);
    angleSlider.hideMinorTicks(0);
    angleSlider.addChangeListener(new ResetSpeedListener(this));
    angleSlider.addMouseMotionListener(new MouseMoveAngleListener(this));
    speedSlider=addSlider("Brake",90);
    speedSlider.showTicks(true);
    speedSlider.hideMinorTicks(0);
    speedSlider.addChangeListener(new ResetAngleListener(this));
    speedSlider.addMouseMotionListener(new MouseMoveSpeedListener(this));
    resetSlider=addSlider("Reset",170);
    // Reset has only the values 0 and 1; resetAll puts it back to 0 afterwards.
    resetSlider.setMaximum(1);
    resetSlider.addChangeListener(new ResetAllListener(this));
    resetSlider.addMouseMotionListener(new MouseMoveResetListener(this));
    stepSlider=addSlider("Step",250);
    // Step runs from 1 to 10, matching simulate's repeat count and the help text.
    stepSlider.setMaximum(10);
    stepSlider.setMinimum(1);
    stepSlider.showTicks(true);
    stepSlider.hideMajorTicks(0);
    stepSlider.addChangeListener(new SimulationStepListener(this));
    stepSlider.addMouseMotionListener(new MouseMoveUpdater(this));
    choice=new Choice();
    for (String p : new String[] {"P","R","N","D","B"}) choice.add(p);
    choice.select(model.getShiftPosition());
    choice.setBounds(10,350,80,25);
    choice.addItemListener(new ChoiceListener(this));
    add(choice);
    timerBox=new Checkbox("Timer",model.isTimerRunning());
    timerBox.setBounds(110,350,80,25);
    timerBox.addItemListener(new CheckboxListener(this));
    add(timerBox);
    addMouseMotionListener(new MouseMoveHandler(this));
  }

  // label over a slider, both added before the slider's setters repaint through us
  private Slider addSlider(String name,int x) {
    Label label=new Label(name);
    label.setBounds(x,5,80,20);
    add(label);
    Slider slider=new Slider();
    // Columns start 80 px apart with 70 px wide sliders, leaving 10 px gaps; they end at y 330,
    // above the Choice at 350.
    slider.setBounds(x,30,70,300);
    add(slider);
    return slider;
  }

  private static MRLikeBrake newModel() {
    try {
      return new MRLikeBrake(0,0,0);
    }
    catch(SimulationException se) {
      se.printStackTrace();
      return null;
    }
  }

  public final void start() {
    thread=new RenderThread(this);
    thread.start();
  }

  public final void stop() {
    thread.requestStop();
  }

  void simulate(long dt) {
    MRLikeBrake m=model;
    // Each call runs step model steps of the same dt, so with step 5 forty 50 ms calls cover 10 s
    // of model time instead of 2 s.
    for (int i=0;i<step;i++)
      m.advance(dt,angleSlider.getValue(),speedSlider.getValue());
  }

  void display(Graphics g) {
    if (g==null) return;
    MRLikeBrake m=model;
    // Clears only the figures column right of FIGURES_X and above the 30 px help strip, so the
    // controls on the left are not painted over.
    g.clearRect(FIGURES_X,0,getWidth()-FIGURES_X,getHeight()-30);
    // Nineteen lines at 19 px spacing from baseline 20 put the last at 362; the timer shows whole
    // seconds, by integer division of milliseconds since the model's timestamp.
    String[] lines={
      "shift position: "+m.getShiftPosition(),
      "speed: "+String.format("%.1f km/h",m.getSpeed()),
      "pipe reading: "+String.format("%.1f",m.getPipeReading()),
      "pipe flow: "+String.format("%.1f",m.getPipeFlow()),
      "rotation speed: "+String.format("%.1f",m.getPipe().getRotationSpeed()),
      "pipe pressure: "+String.format("%.2f",m.getPipePressure()),
      "reservoir pressure: "+String.format("%.2f",m.getReservoirPressure()),
      "trip distance: "+String.format("%.3f",m.getTripDistance()),
      "energy: "+String.format("%.3f",m.getEnergy()),
      "total braking: "+String.format("%.3f",m.getTotalBraking()),
      "deceleration: "+String.format("%.3f",m.getDeceleration()),
      "brake state: "+m.getBrakeState(),
      "brake active: "+m.isBrakeActive(),
      "netForce: "+String.format("%.1f",m.netForce),
      "cylinderPressure: "+String.format("%.1f",m.cylinderPressure),
      "totalResistance: "+String.format("%.1f",m.totalResistance),
      "resistanceForce: "+String.format("%.1f",m.resistanceForce),
      "brakeRate: "+String.format("%.2f",m.brakeRate),
      m.isTimerRunning() ? "timer: "+(System.currentTimeMillis()-m.getTimestamp())/1000+" s" : "timer: off"};
    for (int i=0;i<lines.length;i++)
      g.drawString(lines[i],FIGURES_X,20+i*19);
// help line under the controls
    g.clearRect(0,getHeight()-30,getWidth(),30);
    g.drawString(help,10,getHeight()-12);
    g.dispose();
  }

  void checkboxChanged() {
    if (timerBox.getState()) model.startTimer();
    else model.stopTimer();
  }

  void choiceChanged() {
    // The model may refuse a shift, so the Choice is reselected from what the model kept; asking P
    // while moving forward in D leaves N, as the tests expect.
    model.setShiftPosition(choice.getSelectedItem());
    choice.select(model.getShiftPosition());
  }

  void resetAll() {
    // A fresh model first, then every control is set to match it, the reset slider last so it
    // rests at 0 again.
    model=newModel();
    angleSlider.setValue(0);
    speedSlider.setValue(0);
    choice.select(model.getShiftPosition());
    timerBox.setState(model.isTimerRunning());
    resetSlider.setValue(0);
  }

  void simulationStepChanged() {
    step=stepSlider.getValue();
  }

  void angleMouseMoved() {
    help="Accelerator: drag up to press the pedal; it releases the brake";
  }

  void speedMouseMoved() {
    help="Brake: drag up to press the pedal; it releases the accelerator";
  }

  void resetMouseMoved() {
    help="Reset: drag to the top to start the simulation over";
  }

  void handleMouseMove() {
    help="";
  }

  void stepMouseMoved() {
    help="Step: drag up to run time up to 10 times as fast";
  }
}
