package lannovia.slider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import lannovia.slider.event.ChangeEvent;
import lannovia.slider.event.ChangeListener;

/** スライダークラス

    AWT の Component を拡張した Slider
*/
public final class Slider extends Component {
  /**
   * Transient, so listeners are not written when the component is serialized.
   */
  private transient Vector listeners=new Vector();

  /**
   * Range invariant minValue < maxValue is kept by setMinimum and setMaximum, so the divisions by
   * (maxValue-minValue) never divide by zero.
   */
  private int minValue=0;  // 下限
  private int maxValue=200; // 上限
  /**
   * setValue keeps this clamped to minValue..maxValue.
   */
  private int value=0; // 現在位置の値
  private int majorStep=10;       // 目盛りを入れるステップ
  private int minorStep=2;        // 小目盛りを入れるステップ
  private int thumbSize=10;        // レバーの高さ
  private boolean paintTicks=false; // 目盛りを表示するか否か
  private Dimension minimumSize;
  private Dimension preferredSize;
  /**
   * fontHeight and trackLength are only set in paint, so valueToY gives 0 until the first paint.
   */
  private transient int fontHeight=0;
  private transient int trackLength=0;
  private transient boolean dragging=false;
  private transient int dragStartPos=0;
  private transient int dragStartY=0;

  /** 大きさを設定して初期化
   */
  public Slider() {

    // イベント ID をそのままマスクとして渡している
    enableEvents(MouseEvent.MOUSE_PRESSED);
    enableEvents(MouseEvent.MOUSE_RELEASED);
    enableEvents(MouseEvent.MOUSE_DRAGGED);
// size
    minimumSize=new Dimension(30,120);
    preferredSize=new Dimension(70,220);
    // Gives the component its preferred size before any layout manager sizes it.
    setBounds(0,0,preferredSize.width,preferredSize.height);
  } // Slider

  /** 大きさに関する実装
   */
  public final Dimension minimumSize() {
    // Returns the stored Dimension itself, not a copy; changing it changes the slider's reported
    // size.
    return minimumSize;
  }
  public final Dimension getMinimumSize() {
    return minimumSize;
  }
  public final void setMinimumSize(Dimension dim) {
    // Stores the given object as is; no copy and no null check.
    minimumSize=dim;
  }
  public final Dimension preferredSize() {
    return preferredSize;
  }
  public final Dimension getPreferredSize() {
    return preferredSize;
  }
  public final void setPreferredSize(Dimension dim) {
    preferredSize=dim;
  }

  /** paint method
   */
  public final void paint(Graphics g) {
    int Y=getBounds().height;

    g.setFont(getFont());
    fontHeight=g.getFontMetrics().getHeight ();

    // With height 220 and font height 16, the track is 204 px, running from y=8 (maximum) to y=212
    // (minimum).
    trackLength=Y-fontHeight; // bar の長さ : 全体から文字の高さを引く
    // Must come after fontHeight and trackLength are updated, since valueToY reads both.
    int thumbPos=valueToY(value); // 現在位置

// バーを薄く描画する
    g.setColor( Color.gray );
    g.drawRect(10,fontHeight/2-2,4,trackLength+4);
// bar の描画
    if( this.isEnabled() ) {
      g.setColor( Color.darkGray );
      g.drawRect(9,fontHeight/2-3,5,trackLength+5);
    }
// レバーの描画
    g.setColor( Color.lightGray );
    // With thumbSize 10 the thumb spans thumbPos-4 to thumbPos+5.
    g.fillRect(3,thumbPos-(thumbSize/2-1),18,thumbSize);
    if( this.isEnabled() ) {
      g.setColor( Color.white );
      g.drawLine(3,thumbPos-thumbSize/2,20,thumbPos-thumbSize/2);
      g.drawLine(2,thumbPos-(thumbSize/2-1),2,thumbPos+(thumbSize/2-1));
      g.drawLine(4,thumbPos+1,19,thumbPos+1);
      g.setColor( Color.darkGray );
      g.drawLine(3,thumbPos+thumbSize/2,20,thumbPos+thumbSize/2);
      g.drawLine(21,thumbPos-(thumbSize/2-1),21,thumbPos+(thumbSize/2-1));
      g.drawLine(4,thumbPos-1,19,thumbPos-1);
    } else {
      g.setColor( Color.black );
      g.drawLine(3,thumbPos-thumbSize/2,20,thumbPos-thumbSize/2);
      g.drawLine(2,thumbPos-(thumbSize/2-1),2,thumbPos+(thumbSize/2-1));
      g.drawLine(3,thumbPos+thumbSize/2,20,thumbPos+thumbSize/2);
      g.drawLine(21,thumbPos-(thumbSize/2-1),21,thumbPos+(thumbSize/2-1));
      g.drawLine(4,thumbPos,19,thumbPos);
    }
// 目盛
    if( paintTicks ) {
      g.setColor(getForeground());
// 小目盛り
      if( minorStep>0 ) {
        // The step > 0 guard keeps this loop from running forever; ticks use the same mapping as
        // valueToY.
        for( int i=minValue;i<=maxValue;i+=minorStep) {
          int tp=fontHeight/2+trackLength-
            (trackLength*(i-minValue))/(maxValue-minValue);
          g.drawLine(24,tp,27,tp);
        }
      }
// 大目盛り
      if( majorStep>0 ) {
        for( int i=minValue;i<=maxValue;i+=majorStep) {
          int tp=fontHeight/2+trackLength-
            (trackLength*(i-minValue))/(maxValue-minValue);
          g.drawLine(24,tp,30,tp);
          // Shifting the baseline by half the font height centers the label on its tick.
          g.drawString(String.valueOf(i),32,tp+fontHeight/2);
        }
      }
    }
  }

  /** Set enabled : used for paint change
   */
  public final void setEnabled(boolean b) {
    super.setEnabled(b);
    // Repaints so the track and thumb switch between the enabled and disabled styles.
    this.repaint();
  }

  /** Value の値から Y 座標に変換する関数
  */
  private int valueToY(int val) {

    // Larger values sit higher. Range 0..200, track 204, font 16: value 100 gives 8+204-102 = 110.
    // Integer division truncates.
    return fontHeight/2+trackLength-
      (trackLength*(val-minValue))/(maxValue-minValue);
  }

  /** 直接値を設定して、表示を更新するメソッド
   */
  public final void setValue(int v) {
    if( v<minValue ) v=minValue;
    if( v>maxValue ) v=maxValue;

    // Listeners hear only real changes, so re-clamping in setMinimum/setMaximum notifies only when
    // the value moves.
    if( value!=v ) {
      value=v;

// 登録されたリスナ全てにイベントを通知する
      ChangeEvent e2=new ChangeEvent(this);
      // Listeners are called in order on the caller's thread, before the redraw; entries that are
      // not ChangeListener are skipped.
      int size=listeners.size();
      for(int i=0; i<size; i++)
        if(listeners.elementAt(i) instanceof ChangeListener)
          ((ChangeListener)listeners.elementAt(i)).stateChanged(e2);

// graphics の設定しなおし
      Graphics g,gr;
      // Draws at once into the parent's graphics, clipped to this slider's bounds, instead of
      // waiting for repaint.
      if( (g=getParent().getGraphics())!=null ) { // 親に対する
        Rectangle r=getBounds();
        gr=g.create(r.x,r.y,r.width,r.height); // Create New Graphics
        // Clears only the 28 px track and thumb column, so the tick labels to the right stay.
        gr.clearRect(0,0,28,r.height); // paint for clearing before
        paint(gr); // repaint of own(only small)
      }
    } // if
  } // setValue

  /** get value method
   */
  public final int getValue() {
    return value;
  }
/** 上限値を設定する
 */
  public final void setMaximum(int m) {
    // A maximum not above minValue is ignored, keeping the range non-empty; the current value is
    // then re-clamped.
    if( m>minValue ) {
      maxValue=m;
      setValue(value);
    }
  }
/** min 値を設定する
 */
  public final void setMinimum(int m) {
    if( m<maxValue ) {
      minValue=m;
      setValue(value);
    }
  }
/** hide major tick interface
 */
  public final void hideMajorTicks(int m) {
    // With a step of 2000, only the tick at minValue is drawn unless the range spans 2000 or more.
    majorStep=2000;   // set big value
  }
/** hide minor tick interface
 */
  public final void hideMinorTicks(int m) {
    minorStep=1000;  // set big value
  }
/** show ticks flag
 */
  public final void showTicks(boolean b) {
    paintTicks=true;
  }

  /**
Adds a listener to receive change events from this Slider.
@param l the listener to add
 */
  public synchronized final void addChangeListener(ChangeListener l) {
    listeners.addElement(l);
  } // addChangeListener

  /**
   * Processes mouse events occurring on this slider by
   * dispatching them to any registered
   * <code>MouseListener</code> objects.
   *
   * @param     e the mouse event
   * @see       java.awt.event.MouseEvent
   * @see       java.awt.event.MouseListener
   * @see       Component#addMouseListener
   * @see       Component#enableEvents
   */
  protected final void processMouseEvent(MouseEvent e) {
    switch(e.getID()) {
    case MouseEvent.MOUSE_PRESSED:
      int vv=value;
      // The hit test uses the value clamped into the current range.
      if( value>maxValue ) vv=maxValue;
      if( vv<minValue ) vv=minValue;
// レバー上で押されたかを判定する
      if(this.isEnabled() && ( (valueToY(vv)-thumbSize/2<=e.getY()) &&
                               (e.getY()<=valueToY(vv)+thumbSize/2) &&
                               (3<=e.getX()) && (e.getX()<=28)) ) {
        dragStartY=e.getY();
        // Saving the thumb's y at press lets drags move by offset, so grabbing off-center does not
        // make the thumb jump.
        dragStartPos=valueToY(value);
        dragging=true; // flagged drawing
      }
      break;
    case MouseEvent.MOUSE_RELEASED:
      dragging=false;
      break;
    }

    // Still passes the event on to registered MouseListeners.
    super.processMouseEvent(e);
  }

  /**
   * Processes mouse motion events occurring on this slider by
   * dispatching them to any registered
   * <code>MouseMotionListener</code> objects.
   *
   * @param     e the mouse motion event
   * @see       java.awt.event.MouseEvent
   * @see       java.awt.event.MouseMotionListener
   * @see       Component#addMouseMotionListener
   * @see       Component#enableEvents
   */
  protected final void processMouseMotionEvent(MouseEvent e) {
    switch(e.getID()) {
    case MouseEvent.MOUSE_DRAGGED:
      if(dragging) {
        // New thumb y is the start position plus the vertical mouse movement since the press.
        int pos=dragStartPos+e.getY()-dragStartY;
        // Inverse of valueToY: y 110 with track 204, font 16, range 0..200 gives 102*200/204 =
        // 100.
        int vv=minValue+(fontHeight/2+trackLength-pos)*(maxValue-minValue)/trackLength;
        if( vv>maxValue ) vv=maxValue;
        if( vv<minValue ) vv=minValue;
        setValue(vv);
        // Repaints only the track and thumb column.
        repaint(0,0,28,getBounds().height);
      }
      break;
    }
    super.processMouseMotionEvent(e);
  }
}
