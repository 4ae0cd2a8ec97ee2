/*
 * Connects RecipeTeaser1ViewHolder's view fields to the views of its inflated row and wires its
 * click handlers. The constructor looks up each view by id, casts it to the field's type, and
 * attaches listeners that forward the tap to showAuthor, showRecipe or playVideo. unbind reverses
 * this once: it nulls the holder's fields and then removes the listeners from the views it kept.
 */
package ru.caldelin.patee.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class RecipeTeaser1ViewHolder_ViewBinding implements Unbinder {
  private RecipeTeaser1ViewHolder target;

  /**
   * The clickable views are held here so unbind can detach their listeners even after the holder's
   * own fields have been nulled.
   */
  private View viewUserpic;

  private View viewImage;

  private View viewPlayVideo;

  private View viewUsername;

  private View viewName;

  private View viewDescription;

  public RecipeTeaser1ViewHolder_ViewBinding(final RecipeTeaser1ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.userpic, "field 'userpic' and method 'showAuthor'");
    target.userpic = Utils.castView(view, R.id.userpic, "field 'userpic'", ImageView.class);
    viewUserpic = view;
    // The debouncing listener keeps rapid repeated taps from running the action more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAuthor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'showRecipe'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecipe(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playVideo, "field 'playVideo' and method 'playVideo'");
    // The field is a plain View, so it is assigned without a cast.
    target.playVideo = view;
    viewPlayVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo(p0);
      }
    });
    // Both the userpic and the username lead to showAuthor.
    view = Utils.findRequiredView(source, R.id.username, "field 'username' and method 'showAuthor'");
    target.username = Utils.castView(view, R.id.username, "field 'username'", TextView.class);
    viewUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAuthor(p0);
      }
    });
    // time gets no listener, so it is looked up and cast in one call and no reference to it is
    // kept here.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'showRecipe'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecipe(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.description, "field 'description' and method 'showRecipe'");
    target.description = Utils.castView(view, R.id.description, "field 'description'", TextView.class);
    viewDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecipe(p0);
      }
    });
    // The spinner uses the framework's android.R.id.progress id, not an app id.
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.details, "field 'details'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RecipeTeaser1ViewHolder target = this.target;
    // A second call to unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userpic = null;
    target.image = null;
    target.playVideo = null;
    target.username = null;
    target.time = null;
    target.name = null;
    target.description = null;
    target.progressBar = null;
    target.details = null;

    // Each click listener is removed so the views no longer reference the holder through it.
    viewUserpic.setOnClickListener(null);
    viewUserpic = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewPlayVideo.setOnClickListener(null);
    viewPlayVideo = null;
    viewUsername.setOnClickListener(null);
    viewUsername = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewDescription.setOnClickListener(null);
    viewDescription = null;
  }
}
