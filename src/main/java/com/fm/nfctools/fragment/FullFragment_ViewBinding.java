/*
 * Fills FullFragment's recycler field with the required R.id.recycler view found in the given
 * root; unbind does nothing, so the field keeps its reference.
 */
package com.fm.nfctools.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class FullFragment_ViewBinding implements Unbinder {
  public FullFragment_ViewBinding(FullFragment target, View source) {
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
