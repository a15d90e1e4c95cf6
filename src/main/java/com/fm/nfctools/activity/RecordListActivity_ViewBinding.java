/*
 * Connects a RecordListActivity to the views under source: each bound field is looked up by its
 * id, checked to exist and cast to its declared type, and the write_data row also forwards taps to
 * the activity's onClick.
 */
package com.fm.nfctools.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fm.nfctools.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class RecordListActivity_ViewBinding implements Unbinder {
  public RecordListActivity_ViewBinding(final RecordListActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvWrite = Utils.findRequiredViewAsType(source, R.id.tv_write, "field 'tvWrite'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.write_data, "field 'writeData' and method 'onClick'");
    target.writeData = Utils.castView(view, R.id.write_data, "field 'writeData'", LinearLayout.class);
    // The debouncing listener drops further taps until the current one has been dispatched, so a
    // quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  public void unbind() {
  }
}
