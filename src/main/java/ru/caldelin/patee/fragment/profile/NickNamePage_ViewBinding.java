package ru.caldelin.patee.fragment.profile;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

/**
 * Binds the single nickName field. The lookup is required.
 */
public class NickNamePage_ViewBinding implements Unbinder {
  private NickNamePage target;

  public NickNamePage_ViewBinding(NickNamePage target, View source) {
    this.target = target;

    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", EditText.class);
  }

  @Override
  public void unbind() {
    NickNamePage target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickName = null;
  }
}
