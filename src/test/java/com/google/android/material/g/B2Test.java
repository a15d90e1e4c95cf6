/*
 * Robolectric test that puts an ExpandableWidget and a second view into a laid-out
 * CoordinatorLayout, where the second view's behavior depends on the widget. It then passes
 * saved-state bundles through b_2 instances and counts the behavior's onDependentViewChanged calls
 * to see which restores notify the layout.
 */
package com.google.android.material.g;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class B2Test {

    /**
     * The widget reports itself expanded and accepts every change, so what each restore does
     * depends only on the bundle.
     */
    static class Widget extends View implements ExpandableWidget {
        Widget(Context context) {
            super(context);
        }

        @Override
        public boolean isExpanded() {
            return true;
        }

        @Override
        public boolean setExpanded(boolean expanded) {
            return true;
        }
    }

    @Test
    public void savedStateSurvivesAndAnExpandedRestoreTellsTheCoordinatorLayout() {
        Context context = RuntimeEnvironment.getApplication();
        CoordinatorLayout parent = new CoordinatorLayout(context);
        Widget widget = new Widget(context);
        View dependent = new View(context);
        // The counter sits in an array so the anonymous behavior can increment it.
        final int[] told = {0};
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(10, 10);
        params.setBehavior(new CoordinatorLayout.Behavior<View>() {
            @Override
            public boolean layoutDependsOn(CoordinatorLayout p, View child, View dependency) {
                return dependency == widget;
            }

            @Override
            public boolean onDependentViewChanged(CoordinatorLayout p, View child, View dependency) {
                told[0]++;
                return false;
            }
        });
        parent.addView(widget);
        parent.addView(dependent, params);
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        // Measuring and layout may already call the behavior, so the counter restarts at zero and
        // counts only the restores below.
        told[0] = 0;

        Bundle expanded = new Bundle();
        expanded.putBoolean("expanded", true);
        expanded.putInt("expandedComponentIdHint", 7);
        b_2 helper = new b_2(widget);
        helper.d(expanded);
        // A bundle marked expanded with hint 7 is expected to notify the dependent view exactly
        // once.
        assertEquals(1, told[0]);

        b_2 restored = new b_2(widget);
        // The output of e(), fed to a fresh instance, must carry the expanded flag and hint 7
        // across and notify a second time.
        restored.d(helper.e());
        assertTrue(restored.c());
        assertEquals(7, restored.b());
        assertEquals(2, told[0]);

        // An empty bundle is expected to leave the count at 2.
        restored.d(new Bundle());
        assertEquals(2, told[0]);
    }
}
