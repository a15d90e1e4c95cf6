/*
 * Fills OtherFragment's recycler field with the required R.id.recycler view found in the given
 * root; unbind leaves the field set.
 */
package com.fm.nfctools.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class OtherFragment_ViewBinding implements Unbinder {
  public OtherFragment_ViewBinding(OtherFragment target, View source) {
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
