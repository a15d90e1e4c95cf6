/*
 * Draws its text one character at a time instead of through the normal text layout. onDraw() works
 * out the line height from the font metrics and the layout's spacing, the usable width inside the
 * padding, and the ellipsis width, and stores them in fields. drawWrappedText() then reads those
 * fields, places each character, and starts a new line when the next character would overflow or
 * after a newline character. On the line numbered getMaxLines(), a character that would run into
 * the ellipsis area is replaced by the ellipsis and drawing stops.
 */
package com.fm.nfctools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义 TextView 实现文字单个显示能力
 * 换行和行溢出省略号的处理
 */
public class MTextView extends AppCompatTextView {

    private String ellipsis = "";

    /**
     * Set when the ellipsis replaces a character, which ends the drawing loop.
     */
    private boolean ellipsized = false;
    private Layout layout;
    private int lineHeight;
    private float baselineY;
    private int availableWidth;
    private float ellipsisWidth;

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads lineHeight, availableWidth and ellipsisWidth as set by onDraw(), so it must only be
     * called from there. x starts at the left padding and baselineY one text size below the top
     * padding.
     */
    private void drawWrappedText(Canvas canvas, String text){

        baselineY = getTextSize() + getPaddingTop();
        float x = getPaddingLeft();

        int lineCount = 1;
        for (int i = 0; i < text.length(); i++) {
            String s = String.valueOf(text.charAt(i));

            // 文字宽度，startX --> endX 的大小
            float desiredWidth = StaticLayout.getDesiredWidth(s, getPaint());

            // lineCount starts at 1, so with maxLines 2 the ellipsis check applies only to
            // characters on the second line.
            if (lineCount == getMaxLines()) {
                if (x + desiredWidth - getLetterSpacing() >= (availableWidth - ellipsisWidth)) {
                    s = ellipsis;
                    ellipsized = true;
                }
            }
            canvas.drawText(s, x, baselineY, getPaint());
            // 下一个文字的绘制开始从此处开始
            x += (desiredWidth + getLetterSpacing());

            // The wrap is decided after drawing, by whether the next character still fits.
            float nextWidth = i + 1 < text.length() ? StaticLayout.getDesiredWidth(String.valueOf(text.charAt(i + 1)), getPaint()) : 0;
            // The right edge is availableWidth plus the left padding. Example: with left padding
            // 10 and availableWidth 100, the edge is 110; x = 105 with spacing 0 and a next
            // character 8 wide gives 113 > 110, so the line wraps. A "\n" is drawn first and then
            // forces the wrap.
            if (x - getLetterSpacing() + nextWidth > availableWidth + getPaddingLeft() || s.equals("\n")) {
                // 进行换行
                lineCount++;
                // y 值往下降
                baselineY += lineHeight;
                // x 坐标恢复到开始处
                x = getPaddingLeft();
            } else{
                // Because the first branch was not taken, the next character fits once the
                // trailing spacing is dropped. If it would overflow with the spacing included, x
                // steps back by one spacing.
                if (x + nextWidth > availableWidth + getPaddingLeft()) {
                    if (x - getLetterSpacing() + nextWidth <= availableWidth + getPaddingLeft()) {
                        // 去掉字间距后下一个字刚好能放下，回退字间距
                        x = x - getLetterSpacing();
                    }
                }
            }
            if (ellipsized) {
                // 已显示完文字，文字达到规定末尾
                break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The paint takes the view's current text color and drawable state, so the characters
        // follow the view's state.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        CharSequence chars = getText();
        // Empty text, or no layout yet, returns before any field is computed. super.onDraw() is
        // never called, so this override then draws no text.
        if (chars == null || chars.toString().isEmpty()){
            return;
        }

        layout = getLayout();
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Example: ascent -20.4 and descent 5.2 with extra 0 give ceil(25.6) = 26. A multiplier of
        // 1.2 and add 0 then give (int) 31.2 = 31.
        lineHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent)
                + getLineSpacingExtra());
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        // Uses the measured width, so this is the content width between the left and right
        // padding.
        availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        ellipsisWidth = StaticLayout.getDesiredWidth(ellipsis, getPaint());

        drawWrappedText(canvas, getText().toString());
    }
}
