/*
 * Stand-in for XPopup's DragOrientation (the library is not served here).
 */
package com.lxj.xpopup.enums;

public enum DragOrientation {
    DragToLeft, DragToRight, DragToUp, DragToBottom
}
