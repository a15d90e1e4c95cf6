/*
 * Holds an expanded flag and an expanded-component id hint for a view passed in as an
 * ExpandableWidget. It saves both to a Bundle and restores them from one, under the keys
 * "expanded" and "expandedComponentIdHint". Restoring an expanded state tells a CoordinatorLayout
 * parent that the view changed.
 */
package com.google.android.material.g;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

public final class b_2 {
    private boolean expanded = false;
    private int expandedComponentIdHint = 0;
    private final View view;

    public b_2(ExpandableWidget expandableWidget) {
        // The widget is cast to View, so it must be a View subclass, otherwise the constructor
        // throws ClassCastException.
        this.view = (View) expandableWidget;
    }

    /**
     * Only a CoordinatorLayout parent is told, so its dependent views can respond; any other
     * parent, or none, is left alone.
     */
    private void notifyParentLayout() {
        ViewParent viewParent = this.view.getParent();
        if (viewParent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) viewParent).dispatchDependentViewsChanged(this.view);
        }
    }

    public int b() {
        return this.expandedComponentIdHint;
    }

    public boolean c() {
        return this.expanded;
    }

    public void d(Bundle expandableWidgetSavedState) {
        // Missing keys default to false and 0, so an empty Bundle restores a collapsed state and
        // sends no notification.
        this.expanded = expandableWidgetSavedState.getBoolean("expanded", false);
        this.expandedComponentIdHint = expandableWidgetSavedState.getInt("expandedComponentIdHint", 0);
        if (this.expanded) {
            notifyParentLayout();
        }
    }

    public Bundle e() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", this.expanded);
        bundle.putInt("expandedComponentIdHint", this.expandedComponentIdHint);
        return bundle;
    }

    public void f(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
