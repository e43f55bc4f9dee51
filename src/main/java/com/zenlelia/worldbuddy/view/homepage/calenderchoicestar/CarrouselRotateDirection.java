/*
 * Gives the two directions a carrousel can rotate in: clockwise and anticlockwise.
 */
package com.zenlelia.worldbuddy.view.homepage.calenderchoicestar;

/**顺时针和逆时针旋转**/
public enum CarrouselRotateDirection {
    clockwise,//顺时针
    anticlockwise;//逆时针
}
