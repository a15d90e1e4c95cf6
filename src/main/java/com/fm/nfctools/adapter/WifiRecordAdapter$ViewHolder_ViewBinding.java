/*
 * Looks up the name text and clear icon of a WifiRecordAdapter row for its holder.
 * ButterKnife.bind calls this constructor, which fails if either id is missing.
 */
package com.fm.nfctools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class WifiRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WifiRecordAdapter$ViewHolder_ViewBinding(WifiRecordAdapter.ViewHolder target,
      View source) {
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Bound views are left in place.
  }
}
