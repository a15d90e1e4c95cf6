/*
 * Looks up the label, arrow and icon views of an OtherAdapter row and stores them in its holder.
 * ButterKnife.bind calls this constructor, and each lookup fails if the row layout lacks that id.
 */
package com.fm.nfctools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.nfctools.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OtherAdapter$ViewHolder_ViewBinding implements Unbinder {
  public OtherAdapter$ViewHolder_ViewBinding(OtherAdapter.ViewHolder target, View source) {
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.arrowImage = Utils.findRequiredViewAsType(source, com.fm.nfctools.R.id.arrow_image, "field 'arrowImage'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Bound views are left in place.
  }
}
