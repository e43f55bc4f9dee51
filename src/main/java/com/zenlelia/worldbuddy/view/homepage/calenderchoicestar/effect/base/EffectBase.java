/*
 * A contract for an effect: one method moves the control and another draws it onto a Canvas.
 */
package com.zenlelia.worldbuddy.view.homepage.calenderchoicestar.effect.base;

import android.graphics.Canvas;

public interface EffectBase {
    /**
     * 移动控件调用
     */
    void move();

    /**
     * 绘制控件调用
     */
    void draw(Canvas canvas);
}
