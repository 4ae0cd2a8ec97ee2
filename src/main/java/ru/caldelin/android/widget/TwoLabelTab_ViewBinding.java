package ru.caldelin.android.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

/**
 * Binding object that looks up the top and bottom labels in a source view when constructed, and
 * clears both fields on unbind.
 */
public class TwoLabelTab_ViewBinding implements Unbinder {
  private TwoLabelTab target;

  @Override
  public void unbind() {
    TwoLabelTab target = this.target;
    // Unbinding is one-shot: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLabel = null;
    target.bottomLabel = null;
  }

  public TwoLabelTab_ViewBinding(TwoLabelTab target, View source) {
    this.target = target;

    // Both lookups fail if the id is absent or the view is not a TextView, so the layout must
    // contain both labels.
    target.topLabel = Utils.findRequiredViewAsType(source, R.id.topLabel, "field 'topLabel'", TextView.class);
    target.bottomLabel = Utils.findRequiredViewAsType(source, R.id.bottomLabel, "field 'bottomLabel'", TextView.class);
  }
}
