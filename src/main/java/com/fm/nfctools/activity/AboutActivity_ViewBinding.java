package com.fm.nfctools.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.fm.nfctools.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    target.topbar = c_2.c(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.version = c_2.c(source, R.id.version, "field 'version'", TextView.class);
    View view;
    view = c_2.b(source, R.id.text_privacy, "field 'textPrivacy' and method 'onClick'");
    target.textPrivacy = c_2.a(view, R.id.text_privacy, "field 'textPrivacy'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = c_2.b(source, R.id.ll_update, "field 'llUpdate' and method 'onClick'");
    target.llUpdate = c_2.a(view, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.linearLayout = c_2.c(source, 2131231024, "field 'linearLayout'", LinearLayout.class);
    target.tvUpdate = c_2.c(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    target.tvHelp = c_2.c(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    view = c_2.b(source, R.id.ll_help, "field 'llHelp' and method 'onClick'");
    target.llHelp = c_2.a(view, R.id.ll_help, "field 'llHelp'", LinearLayout.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }
}
