/*
 * Connects an AuthorTeaser1ViewHolder to its layout. The constructor finds each required view by
 * id, casts it to the field's type and stores it in the holder, and gives the subscribe button a
 * debounced click listener that calls onSubscribe. unbind() reverses this once: it clears the
 * holder's view fields and the button's listener, and a second call throws IllegalStateException.
 * The description strings passed to Utils name the field or method in the error raised when a view
 * is missing or has the wrong type.
 */
package ru.caldelin.patee.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.shamanland.fonticon.FontIconButton;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import ru.caldelin.patee.R;

public class AuthorTeaser1ViewHolder_ViewBinding implements Unbinder {
  private AuthorTeaser1ViewHolder target;

  /**
   * Kept so unbind can detach the click listener after the holder's fields are cleared.
   */
  private View subscribeView;

  public AuthorTeaser1ViewHolder_ViewBinding(final AuthorTeaser1ViewHolder target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.userpic = Utils.findRequiredViewAsType(source, R.id.userpic, "field 'userpic'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.award = Utils.findRequiredViewAsType(source, R.id.award, "field 'award'", TextView.class);
    target.recipesCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'recipesCount'", TextView.class);
    target.recipeLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'recipeLabel'", TextView.class);
    // The same view serves both the field and the click method, so it is found once and then cast
    // separately.
    View view = Utils.findRequiredView(source, R.id.subscribe, "field 'subscribe' and method 'onSubscribe'");
    target.subscribe = Utils.castView(view, R.id.subscribe, "field 'subscribe'", FontIconButton.class);
    subscribeView = view;
    // The debouncing listener filters rapid repeated clicks before calling onSubscribe.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribe();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AuthorTeaser1ViewHolder target = this.target;
    // A null target marks the bindings as cleared, which makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.userpic = null;
    target.username = null;
    target.award = null;
    target.recipesCount = null;
    target.recipeLabel = null;
    target.subscribe = null;
    target.progress = null;

    subscribeView.setOnClickListener(null);
    subscribeView = null;
  }
}
