/*
 * Butter Knife binding for TitlePage: the constructor finds each annotated view in the source
 * view, casts it to the field's type, and wires clicks on both userpic and username to showAuthor
 * through debouncing listeners. The two clickable views are kept in fields so unbind can detach
 * their listeners. unbind nulls every bound field and those listeners, and a second call throws
 * IllegalStateException because target was already cleared.
 */
package ru.caldelin.patee.fragment.recipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;

public class TitlePage_ViewBinding implements Unbinder {
  private TitlePage target;

  /**
   * Held only so unbind can remove its click listener; usernameView is kept for the same reason.
   */
  private View userpicView;

  private View usernameView;

  @Override
  public void unbind() {
    TitlePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userpic = null;
    target.image = null;
    target.username = null;
    target.time = null;
    target.name = null;
    target.description = null;
    target.progressBar = null;
    target.details = null;
    target.cookingTime = null;
    target.portions = null;
    target.category = null;
    target.cuisine = null;
    target.method = null;

    // Listeners are cleared as well, since each anonymous listener holds a reference to target.
    userpicView.setOnClickListener(null);
    userpicView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
  }

  /**
   * findRequiredView and castView fail when an id is missing from the layout or its view has
   * another type.
   */
  public TitlePage_ViewBinding(final TitlePage target, View source) {
    this.target = target;

    View view;
    // userpic and username share the showAuthor handler, so a click on either opens the same
    // author.
    view = Utils.findRequiredView(source, R.id.userpic, "field 'userpic' and method 'showAuthor'");
    target.userpic = Utils.castView(view, R.id.userpic, "field 'userpic'", ImageView.class);
    userpicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showAuthor(clicked);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AspectRatioImageView.class);
    view = Utils.findRequiredView(source, R.id.username, "field 'username' and method 'showAuthor'");
    target.username = Utils.castView(view, R.id.username, "field 'username'", TextView.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showAuthor(clicked);
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progressBar'", ProgressBar.class);
    // details is the group into which TitlePage later adds the sponsor and toolbox rows.
    target.details = Utils.findRequiredViewAsType(source, R.id.details, "field 'details'", ViewGroup.class);
    target.cookingTime = Utils.findRequiredViewAsType(source, R.id.cookingTime, "field 'cookingTime'", TextView.class);
    target.portions = Utils.findRequiredViewAsType(source, R.id.servings, "field 'portions'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.cuisine = Utils.findRequiredViewAsType(source, R.id.cuisine, "field 'cuisine'", TextView.class);
    target.method = Utils.findRequiredViewAsType(source, R.id.method, "field 'method'", TextView.class);
  }
}
