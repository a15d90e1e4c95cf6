/*
 * Looks up the icon, title, hint and arrow views of a RecordAdapter row and stores them in its
 * holder. ButterKnife.bind locates this class by the holder's name and calls this constructor; a
 * missing id makes the lookup fail.
 */
package com.fm.nfctools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class RecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RecordAdapter$ViewHolder_ViewBinding(RecordAdapter.ViewHolder target, View source) {
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, com.fm.nfctools.R.id.hint, "field 'hint'", TextView.class);
    target.arrowImage = Utils.findRequiredViewAsType(source, com.fm.nfctools.R.id.arrow_image, "field 'arrowImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Bound views are left in place.
  }
}
