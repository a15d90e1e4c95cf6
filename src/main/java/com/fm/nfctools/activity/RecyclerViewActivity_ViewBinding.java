/*
 * Connects a RecyclerViewActivity to the views under source: the top bar, list and empty-state
 * text are each looked up by id, checked to exist and cast to their field types; no click handlers
 * are attached here.
 */
package com.fm.nfctools.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class RecyclerViewActivity_ViewBinding implements Unbinder {
  public RecyclerViewActivity_ViewBinding(RecyclerViewActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvNoDevice = Utils.findRequiredViewAsType(source, R.id.tv_no_device, "field 'tvNoDevice'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
