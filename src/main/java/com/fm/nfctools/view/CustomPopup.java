/*
 * Builds a centered popup that lists device details. onCreate() looks up the grouped list in the
 * popup layout, adds one titled section with three rows made by createInfoItem, and then fills
 * each row's detail text by splitting the deviceInfo string on '='. The rows are created and
 * attached before the string is parsed, so a short or malformed string still shows all three rows,
 * with some details left blank.
 */
package com.fm.nfctools.view;

import android.content.Context;
import android.graphics.Color;

import com.fm.nfctools.R;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * Shows the stored deviceInfo as three rows. The string is only parsed when onCreate() runs, and a null
 * value is absorbed by the catch there.
 */
public class CustomPopup extends CenterPopupView {

    private QMUIGroupListView groupListView;

    private QMUICommonListItemView deviceIdItem;
    private QMUICommonListItemView deviceVersionItem;
    private QMUICommonListItemView macItem;

    private QMUIGroupListView.Section groupListBuilder;

    private String deviceInfo;

    public CustomPopup(Context context, String deviceInfo) {
        super(context);
        this.deviceInfo = deviceInfo;
    }

    /**
     * Each row gets a QMUILoadingView as its custom accessory and black title and detail text. The
     * method reads groupListView, so it can only run after onCreate() has looked that view up.
     */
    private QMUICommonListItemView createInfoItem(String title) {
        QMUICommonListItemView itemWithDetailBelow = groupListView.createItemView(title);
        itemWithDetailBelow.addAccessoryCustomView(new QMUILoadingView(getContext()));
        itemWithDetailBelow.getTextView().setTextColor(Color.BLACK);
        itemWithDetailBelow.getDetailTextView().setTextColor(Color.BLACK);
        return itemWithDetailBelow;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_popup;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        groupListView = (QMUIGroupListView) findViewById(R.id.popup_groupListView);
        groupListBuilder = QMUIGroupListView.newSection(getContext());

        groupListBuilder.setTitle("设备信息");

        // The three rows are kept in fields so the parse below can set their detail text after the
        // section has been added to the list.
        deviceIdItem = createInfoItem("设备ID");
        deviceVersionItem = createInfoItem("设备版本");
        macItem = createInfoItem("MAC");

        groupListBuilder.addItemView(deviceIdItem,null);
        groupListBuilder.addItemView(deviceVersionItem,null);
        groupListBuilder.addItemView(macItem,null);
        groupListBuilder.addTo(groupListView);
        // deviceInfo has the form "version=id=mac"
        try {
            // Each line splits the string again, and the order decides what is shown on short
            // input. With "v=i" (two parts), the ID and version are set and index 2 throws, so MAC
            // stays blank. A string with no '=' throws on this first line, so all three stay
            // blank.
            deviceIdItem.setDetailText(deviceInfo.split("=")[1]);
            deviceVersionItem.setDetailText(deviceInfo.split("=")[0]);
            // The MAC part is upper-cased before display, so "ab:cd" shows as "AB:CD".
            macItem.setDetailText(deviceInfo.split("=")[2].toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

}
