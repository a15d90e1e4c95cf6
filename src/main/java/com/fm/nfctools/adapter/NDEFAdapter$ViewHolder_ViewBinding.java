/*
 * Fills the container field of NDEFAdapter's row holder; ButterKnife.bind finds this class by name
 * and calls this constructor with the row view.
 */
package com.fm.nfctools.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class NDEFAdapter$ViewHolder_ViewBinding implements Unbinder {
  public NDEFAdapter$ViewHolder_ViewBinding(NDEFAdapter.ViewHolder target, View source) {
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Bound views are left in place.
  }
}
