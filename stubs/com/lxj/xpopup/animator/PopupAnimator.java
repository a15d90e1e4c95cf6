/*
 * Stand-in for XPopup's PopupAnimator (the library is not served here): what a popup may give to
 * animate its showing; this stand-in shows popups without animation.
 */
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
}
