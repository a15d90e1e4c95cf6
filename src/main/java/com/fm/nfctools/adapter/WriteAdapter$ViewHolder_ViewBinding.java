/*
 * Looks up the icon, title and hint views of a WriteAdapter row and stores them in its holder.
 * ButterKnife.bind calls this constructor, which fails if a required id is absent.
 */
package com.fm.nfctools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class WriteAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WriteAdapter$ViewHolder_ViewBinding(WriteAdapter.ViewHolder target, View source) {
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, com.fm.nfctools.R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  public void unbind() {
    // Bound views are left in place.
  }
}
