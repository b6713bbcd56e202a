package lannovia.dial;

import java.awt.Color;

/** ダイアルを実現するクラス．

    100個の区分で表す．初期値は 0

    回転によって処理を行える．
*/
public final class Dial extends ColoredRegion {
    /** 角度．0-99 で表される．
    */
    private int angle=0;

    /** 親クラスへ渡すだけ
     */
    public Dial(int x, int y, int w, int h, Color color, int position) {

        super(x,y,w,h,color);
    }

    /** 回転させる．角度は 0-99 までの値をとる．
     @param amount 回転量．
     */
    public final void rotate(int amount) {
        // Java's % keeps the sign of the dividend, so a negative amount can leave angle negative
        // here.
        angle=(angle+amount)%100;
        // Wraps negatives back into 0-99: angle 5 rotated by -7 gives -2, then 98.
        if( angle<0 ) angle+=100;
    }
}
