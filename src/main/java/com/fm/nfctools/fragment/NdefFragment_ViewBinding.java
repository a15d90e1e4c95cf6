/*
 * Looks up the three required views of NdefFragment's layout by id and assigns them to its fields,
 * which must therefore not be private.
 */
package com.fm.nfctools.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class NdefFragment_ViewBinding implements Unbinder {
  public NdefFragment_ViewBinding(NdefFragment target, View source) {
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.tvNoNdef = Utils.findRequiredViewAsType(source, R.id.tv_no_ndef, "field 'tvNoNdef'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * Empty, so the bound fields are not cleared on unbind.
   */
  @Override
  public void unbind() {
  }
}
