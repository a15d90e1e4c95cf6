/*
 * Stand-in for XPopup's BasePopupView (the library is not served here): show() lays the popup's
 * view over the current activity's content, dismiss() takes it away.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

/**
 * On its first call, show() inflates the popup's layout and calls onCreate. Each call sets the
 * backdrop and tap-outside dismissal, then adds the popup full size over the activity's content
 * view. dismiss() detaches it.
 */
public abstract class BasePopupView extends FrameLayout {
    protected boolean autoDismiss = true;
    private boolean dismissOnTouchOutside = true;
    private boolean hasShadowBg = true;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    public void applySettings(boolean autoDismiss, boolean dismissOnTouchOutside, boolean hasShadowBg,
                              boolean destroyOnDismiss, int animationDuration) {
        // destroyOnDismiss and animationDuration are ignored in this stub, while XPopup uses them
        // to free the popup on dismiss and to time its animation.
        this.autoDismiss = autoDismiss;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.hasShadowBg = hasShadowBg;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /**
     * Called once, after the popup's layout is inflated, before it is first shown.
     */
    protected void onCreate() {
    }

    /**
     * Where the popup's content sits on the screen.
     */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || getParent() != null) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                content.setClickable(true);
                addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, getContentGravity()));
            }
            onCreate();
        }
        setBackgroundColor(hasShadowBg ? Color.argb(128, 0, 0, 0) : Color.TRANSPARENT);
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) dismiss();
        });
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void dismiss() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
