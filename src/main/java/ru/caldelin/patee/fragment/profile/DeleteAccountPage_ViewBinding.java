/*
 * Connects DeleteAccountPage to its layout by attaching a click handler to the deleteAccount view
 * that calls beginDeletion(). unbind() removes the handler and releases the view, and it can only
 * succeed once.
 */
package ru.caldelin.patee.fragment.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class DeleteAccountPage_ViewBinding implements Unbinder {
  private DeleteAccountPage target;

  private View deleteButton;

  public DeleteAccountPage_ViewBinding(final DeleteAccountPage target, View source) {
    this.target = target;

    deleteButton = Utils.findRequiredView(source, R.id.deleteAccount, "method 'beginDeletion'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after one it has just
    // handled, which adds a UI-level guard to the page's own inProgress check.
    deleteButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.beginDeletion();
      }
    });
  }

  @Override
  public void unbind() {
    DeleteAccountPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener matters because it holds the page through target, so the view would
    // otherwise keep the page reachable.
    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
