/*
 * Reads a style's text appearance attributes once, in the constructor, into public fields. It then
 * resolves a Typeface and applies it to a TextPaint together with size, letter spacing, color and
 * shadow. The typeface is cached in a private field and comes from the first source that works:
 * the font resource, then the family name with the text style, then the typeface index. fontLoaded
 * marks that resolving has finished, after which f() returns the cached typeface. h() reports the
 * result through a callback, either at once or later when an asynchronous load ends.
 */
package com.google.android.material.i;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;

import com.google.android.material.R;

public class d_2 {
    private static final String TAG = "TextAppearance";
    private final int fontId;
    private boolean fontLoaded = false;
    // font family name
    public final String c;
    // whether a letter spacing is set
    public final boolean i;
    // letter spacing
    public final float j;
    // shadow color
    public final ColorStateList b;
    // shadow dx
    public final float f;
    // shadow dy
    public final float g;
    // shadow radius
    public final float h;
    // text color
    public final ColorStateList a;
    // text size
    public float k;
    // text style
    public final int d;
    private Typeface typeface;
    // typeface index: 1 sans, 2 serif, 3 monospace
    public final int e;

    public d_2(Context context, int id) {
        // The style id is used as the style resource, so only values from that style are read.
        // This array is recycled before the second array is obtained.
        TypedArray attributes = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
        // An unset text size becomes 0 and an unset textStyle becomes 0. An unset typeface index
        // becomes 1, which later selects sans serif.
        this.k = attributes.getDimension(R.styleable.TextAppearance_android_textSize, 0.0f);
        this.a = c_2.a(context, attributes, R.styleable.TextAppearance_android_textColor);
        c_2.a(context, attributes, R.styleable.TextAppearance_android_textColorHint);
        c_2.a(context, attributes, R.styleable.TextAppearance_android_textColorLink);
        this.d = attributes.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        this.e = attributes.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // The single index returned here supplies both the font resource id and the family name,
        // so both come from the same attribute.
        int fontFamilyId = c_2.e(attributes, R.styleable.TextAppearance_fontFamily, R.styleable.TextAppearance_android_fontFamily);
        this.fontId = attributes.getResourceId(fontFamilyId, 0);
        this.c = attributes.getString(fontFamilyId);
        attributes.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        this.b = c_2.a(context, attributes, R.styleable.TextAppearance_android_shadowColor);
        this.f = attributes.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0f);
        this.g = attributes.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0f);
        this.h = attributes.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0f);
        attributes.recycle();
        // Letter spacing is read only on API 21 and later. Below that, i stays false and j stays
        // 0, and l() skips letter spacing there as well.
        if (Build.VERSION.SDK_INT >= 21) {
            TypedArray materialAttributes = context.obtainStyledAttributes(id, R.styleable.MaterialTextAppearance);
            int letterSpacingIndex = R.styleable.MaterialTextAppearance_android_letterSpacing;
            this.i = materialAttributes.hasValue(letterSpacingIndex);
            this.j = materialAttributes.getFloat(letterSpacingIndex, 0.0f);
            materialAttributes.recycle();
            return;
        }
        this.i = false;
        this.j = 0.0f;
    }

    /**
     * Keeps any typeface already set. Otherwise it tries the family name with style d, then falls
     * back to the index. Example: no family name, e = 2 and d = 1 give Typeface.create(SERIF, 1).
     */
    private void updateTypeface() {
        if (this.typeface == null && this.c != null) {
            this.typeface = Typeface.create(this.c, this.d);
        }
        if (this.typeface == null) {
            int style = this.e;
            if (style != 1) {
                if (style != 2) {
                    if (style != 3) {
                        this.typeface = Typeface.DEFAULT;
                    } else {
                        this.typeface = Typeface.MONOSPACE;
                    }
                } else {
                    this.typeface = Typeface.SERIF;
                }
            } else {
                this.typeface = Typeface.SANS_SERIF;
            }
            this.typeface = Typeface.create(this.typeface, this.d);
        }
    }

    /**
     * When e_2.a() is true this returns true without further checks. Otherwise it is true only if
     * a font resource id is set and the lookup with that id returns non-null.
     */
    private boolean canLoadFontResource(Context context) {
        if (e_2.a()) {
            return true;
        }
        int fontResourceId = this.fontId;
        return (fontResourceId != 0 ? androidx.core.content.c.f_2.a(context, fontResourceId) : null) != null;
    }

    public Typeface e() {
        updateTypeface();
        return this.typeface;
    }

    /**
     * After the first call, fontLoaded makes every later call return the cached typeface.
     * Restricted contexts skip the resource. A missing or unsupported font is ignored silently and
     * any other error is logged; either way updateTypeface() then supplies a fallback.
     */
    public Typeface f(Context context) {
        if (this.fontLoaded) {
            return this.typeface;
        }
        if (!context.isRestricted()) {
            try {
                Typeface tmpTypeface = androidx.core.content.c.f_2.c(context, this.fontId);
                this.typeface = tmpTypeface;
                if (tmpTypeface != null) {
                    this.typeface = Typeface.create(tmpTypeface, this.d);
                }
            } catch (Resources.NotFoundException | UnsupportedOperationException unused) {
            } catch (Exception e) {
                Log.d(TAG, "Error loading font " + this.c, e);
            }
        }
        updateTypeface();
        this.fontLoaded = true;
        return this.typeface;
    }

    /**
     * Applies the current fallback typeface to the paint at once, then asks h() for the final one.
     * The wrapper applies that result to the same paint before passing it on, so the paint can be
     * updated twice.
     */
    public void g(Context context, final TextPaint textPaint, final f_2 callback) {
        l(textPaint, e());
        h(context, new f_2() {
            @Override
            public void b(Typeface typeface, boolean fontResolvedSynchronously) {
                d_2.this.l(textPaint, typeface);
                callback.b(typeface, fontResolvedSynchronously);
            }

            @Override
            public void a(int reason) {
                callback.a(reason);
            }
        });
    }

    /**
     * If the font can be resolved now, f() loads it; otherwise only the fallback is set. With no
     * font resource id, or once loading has finished, the callback gets the current typeface
     * synchronously with true.
     */
    public void h(Context context, final f_2 callback) {
        if (canLoadFontResource(context)) {
            f(context);
        } else {
            updateTypeface();
        }
        int fontResourceId = this.fontId;
        if (fontResourceId == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            callback.b(this.typeface, true);
            return;
        }
        try {
            // Both outcomes set fontLoaded, so a later h() answers synchronously. A loaded font is
            // combined with style d, cached, and then reported with false.
            androidx.core.content.c.f_2.a_2 typefaceCallback = new androidx.core.content.c.f_2.a_2() {
                @Override
                public void d(int reason) {
                    d_2.this.fontLoaded = true;
                    callback.a(reason);
                }

                @Override
                public void e(Typeface typeface) {
                    d_2 textAppearance = d_2.this;
                    textAppearance.typeface = Typeface.create(typeface, textAppearance.d);
                    d_2.this.fontLoaded = true;
                    callback.b(d_2.this.typeface, false);
                }
            };
            androidx.core.content.c.f_2.e(context, fontResourceId, typefaceCallback, null);
        } catch (Resources.NotFoundException unused) {
            this.fontLoaded = true;
            callback.a(1);
        } catch (Exception e) {
            Log.d(TAG, "Error loading font " + this.c, e);
            this.fontLoaded = true;
            callback.a(-3);
        }
    }

    /**
     * Sets the typeface first through k(). Color and shadow color are then picked for the paint's
     * current drawableState, using each list's default color when no state matches. A missing text
     * color gives a fixed fallback color, and a missing shadow color gives 0.
     */
    public void j(Context context, TextPaint textPaint, f_2 callback) {
        k(context, textPaint, callback);
        ColorStateList colorStateList = this.a;
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        float f = this.h;
        float f2 = this.f;
        float f3 = this.g;
        ColorStateList colorStateList2 = this.b;
        textPaint.setShadowLayer(f, f2, f3, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }

    /**
     * Takes the synchronous path when the font can be loaded now, and otherwise the callback path
     * through g().
     */
    public void k(Context context, TextPaint textPaint, f_2 callback) {
        if (canLoadFontResource(context)) {
            l(textPaint, f(context));
        } else {
            g(context, textPaint, callback);
        }
    }

    public void l(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);
        // style bits requested but not provided by the typeface are faked
        int fakeStyle = (~typeface.getStyle()) & this.d;
        textPaint.setFakeBoldText((fakeStyle & 1) != 0);
        textPaint.setTextSkewX((fakeStyle & 2) != 0 ? -0.25f : 0.0f);
        // k is the only non-final field, so the size used is its value at the time of the call.
        textPaint.setTextSize(this.k);
        if (Build.VERSION.SDK_INT >= 21 && this.i) {
            textPaint.setLetterSpacing(this.j);
        }
    }
}
