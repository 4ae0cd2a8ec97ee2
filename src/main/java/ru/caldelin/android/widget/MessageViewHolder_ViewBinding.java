/*
 * Binding object that assigns MessageViewHolder's messageView from a source view on construction
 * and clears it on unbind.
 */
package ru.caldelin.android.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class MessageViewHolder_ViewBinding implements Unbinder {
  private MessageViewHolder target;

  @Override
  public void unbind() {
    MessageViewHolder target = this.target;
    // Unbinding is one-shot: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
  }

  public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
    this.target = target;

    // Fails if the source has no view with this id or if that view is not a TextView.
    target.messageView = Utils.findRequiredViewAsType(source, android.R.id.message, "field 'messageView'", TextView.class);
  }
}
