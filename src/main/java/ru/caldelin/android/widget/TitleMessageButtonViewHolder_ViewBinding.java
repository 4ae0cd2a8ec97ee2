package ru.caldelin.android.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

/**
 * Binding object that looks up the title, message and action views in a source view when
 * constructed, and clears all three fields again on unbind.
 */
public class TitleMessageButtonViewHolder_ViewBinding implements Unbinder {
  private TitleMessageButtonViewHolder target;

  @Override
  public void unbind() {
    TitleMessageButtonViewHolder target = this.target;
    // Unbinding is one-shot: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the holder keeps no views after unbinding.
    target.titleView = null;
    target.messageView = null;
    target.actionButton = null;
  }

  public TitleMessageButtonViewHolder_ViewBinding(TitleMessageButtonViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the source or if the view there has a different
    // type. The layout must therefore hold all three views with these types.
    target.titleView = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'titleView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, android.R.id.message, "field 'messageView'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'actionButton'", Button.class);
  }
}
