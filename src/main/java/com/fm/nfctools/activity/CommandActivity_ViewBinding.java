package com.fm.nfctools.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.fm.nfctools.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class CommandActivity_ViewBinding implements Unbinder {
  public CommandActivity_ViewBinding(CommandActivity target, View source) {
    target.topbar = c_2.c(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.image = c_2.c(source, com.davemorrissey.labs.subscaleview.R.id.image, "field 'image'", ImageView.class);
    target.text = c_2.c(source, butterknife.R.id.text, "field 'text'", TextView.class);
    target.etInput = c_2.c(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.llContainer = c_2.c(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    View view;
    view = c_2.b(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = c_2.a(view, R.id.btn_send, "field 'btnSend'", QMUIRoundButton.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked();
      }
    });
    target.recycler = c_2.c(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }
}
