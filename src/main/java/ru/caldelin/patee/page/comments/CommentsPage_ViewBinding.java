/*
 * Binds CommentsPage's list, refresh layout, message field and submit button to views in its
 * layout, and sends taps on the submit button to submit along with the tapped view. The button is
 * kept in submitView so unbind can remove its listener. unbind clears every field and throws if
 * the bindings were already cleared.
 */
package ru.caldelin.patee.page.comments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class CommentsPage_ViewBinding implements Unbinder {
  private CommentsPage target;

  private View submitView;

  public CommentsPage_ViewBinding(final CommentsPage target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    // Debouncing keeps a quick double tap from calling submit twice before submit disables the
    // button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CommentsPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.swipeRefreshLayout = null;
    target.message = null;
    target.submit = null;

    // Removing the listener drops its reference to the page.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
