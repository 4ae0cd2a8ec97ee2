/*
 * A status panel shown with a search list, containing a title and a progress bar. The search pages
 * control it with show(), hide(), setTitle() and the progress toggles. The constructor inflates
 * the panel into the given parent's context, binds its views, and stores itself as the root view's
 * tag.
 */
package ru.caldelin.patee.fragment.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;

public class SearchInformerViewHolder extends BasePage {

  @BindView(android.R.id.progress)
  ProgressBar progress;

  @BindView(R.id.title)
  TextView titleView;

  public SearchInformerViewHolder(ViewGroup parent) {
    super(inflate(R.layout.view_search_informer, parent));
    ButterKnife.bind(this, rootView);
    rootView.setTag(this);
  }

  public void hide() {
    rootView.setVisibility(View.GONE);
  }

  public void hideProgress() {
    // INVISIBLE is used rather than GONE, so the bar keeps its space in the layout while hidden.
    progress.setVisibility(View.INVISIBLE);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void show() {
    rootView.setVisibility(View.VISIBLE);
  }

  public void showProgress() {
    progress.setVisibility(View.VISIBLE);
  }

}
