/*
 * Wires clicks on the btnReady view to the holder's onReady and keeps the view, so unbind can
 * remove the listener again.
 */
package ru.caldelin.patee.fragment.newsfeed;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import ru.caldelin.patee.R;

public class NewsFeedPage$InfoBottomHolder_ViewBinding implements Unbinder {
  private NewsFeedPage.InfoBottomHolder target;

  private View btnReady;

  public NewsFeedPage$InfoBottomHolder_ViewBinding(final NewsFeedPage.InfoBottomHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnReady, "method 'onReady'");
    btnReady = view;
    // A debouncing listener ignores clicks that follow another too closely, which keeps a rapid
    // double tap from reaching onReady twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReady();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops later clicks from reaching the holder.
    btnReady.setOnClickListener(null);
    btnReady = null;
  }
}
