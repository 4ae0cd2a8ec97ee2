package ru.caldelin.patee.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.shamanland.fonticon.FontIconButton;

import bindings.ButterKnifeUtils;
import bindings.ClickListener;

import ru.caldelin.patee.R;

/**
 * Binds the holder's views by id and routes clicks on the subscribe button to onSubscribe.
 */
public class AuthorTeaser1ViewHolder_ViewBinding implements Unbinder {
  private AuthorTeaser1ViewHolder target;

  private View viewSource;

  public AuthorTeaser1ViewHolder_ViewBinding(final AuthorTeaser1ViewHolder target, View source) {
    this.target = target;

    target.cover = ButterKnifeUtils.find(source, R.id.cover, "field 'cover'", ImageView.class);
    target.userpic = ButterKnifeUtils.find(source, R.id.userpic, "field 'userpic'", ImageView.class);
    target.username = ButterKnifeUtils.find(source, R.id.username, "field 'username'", TextView.class);
    target.award = ButterKnifeUtils.find(source, R.id.award, "field 'award'", TextView.class);
    // Field names differ from ids here: recipesCount uses R.id.count and recipeLabel uses
    // R.id.label. Renaming a layout id means updating these lookups.
    target.recipesCount = ButterKnifeUtils.find(source, R.id.count, "field 'recipesCount'", TextView.class);
    target.recipeLabel = ButterKnifeUtils.find(source, R.id.label, "field 'recipeLabel'", TextView.class);
    View view = ButterKnifeUtils.findView(source, R.id.subscribe, "field 'subscribe' and method 'onSubscribe'");
    target.subscribe = ButterKnifeUtils.findAs(view, R.id.subscribe, "field 'subscribe'", FontIconButton.class);
    // Kept so unbind can remove the click listener.
    viewSource = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribe();
      }
    });
    // The progress bar uses the framework id android.R.id.progress, not an app id.
    target.progress = ButterKnifeUtils.find(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AuthorTeaser1ViewHolder target = this.target;
    // unbind may run only once. A second call throws because target was cleared by the first.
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

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
