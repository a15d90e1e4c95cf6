/*
 * Positioned popup that shows a title and a message. The constructor only stores the two strings,
 * and onCreate() puts them into the title and message views of the popup layout. The popup can be
 * dragged to the left, and its width is the view's width minus 30dp.
 */
package com.fm.nfctools.view;

import android.content.Context;
import android.widget.TextView;

import com.fm.nfctools.R;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.NfcLog;
import com.lxj.xpopup.enums.DragOrientation;
import com.lxj.xpopup.core.PositionPopupView;

public class MsgPopup extends PositionPopupView{

    private String message;
    private String title;
    public MsgPopup(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleView = findViewById(R.id.tv_title);
        TextView messageView = findViewById(R.id.tv_msg);
        titleView.setText(title);
        messageView.setText(message);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_msg;
    }

    @Override
    protected DragOrientation getDragOrientation() {
        return DragOrientation.DragToLeft;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getPopupWidth() {
        // Example: if dpToPx(30) returns 90, a width of 1080 gives 990. The value is logged each
        // time it is computed.
        int value = getWidth() - AppUtils.dpToPx(30) ;
        NfcLog.debugWithTag("getWidth",value);
        return value;
    }
}
