/*
 * Finds the name label and the QR image view by id in the row view, checking their types, and
 * nulls both fields on unbind.
 */
package ru.caldelin.patee.fragment.about;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class ContentItemViewHolder_ViewBinding implements Unbinder {
  private ContentItemViewHolder target;

  public ContentItemViewHolder_ViewBinding(ContentItemViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'",
        AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ContentItemViewHolder target = this.target;
    // Unbind works once. A repeat call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.qrCode = null;
  }
}
