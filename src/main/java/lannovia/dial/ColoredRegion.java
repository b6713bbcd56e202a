/*
 * Abstract base class whose constructor accepts a rectangle's position, size and a color.
 */
package lannovia.dial;

import java.awt.Color;

/** 生成時に矩形範囲と色を受け取る抽象クラス．
*/
public abstract class ColoredRegion {
    public ColoredRegion(int x, int y, int w, int h, Color color) {
        color = Color.blue;
    }
}
