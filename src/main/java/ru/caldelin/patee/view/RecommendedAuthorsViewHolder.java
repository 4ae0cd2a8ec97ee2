/*
 * Shows a horizontal row of recommended authors inside a list item, each one drawn by an
 * AuthorTeaser1ViewHolder. The author list and the row's scroll position live in an AuthorsState
 * owned by the caller. setState swaps states: it saves the scroll position into the state being
 * left and restores the one stored in the new state, so a recycled holder shows each state where
 * the user left it. Author thumbnails and cover images are requested whenever a state is set.
 */
package ru.caldelin.patee.view;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.ApiRequests;
import app.events.BootstrapFragment;

import ru.caldelin.android.view.BasePage;

import java.util.List;

import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Author;

public class RecommendedAuthorsViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.authors) RecyclerView authorsView;

	private LinearLayoutManager layoutManager;
	private RecyclerView.Adapter adapter;
	private AuthorsState state;
	private BootstrapFragment fragment;

	/**
	 * Per-item data that outlives the holder: the authors and the saved layout state. listState
	 * stays null until the holder moves away from this state.
	 */
	public static class AuthorsState {
		private List<Author> authors;
		private Parcelable   listState;
		public AuthorsState(List<Author> authors) {
			this.authors = authors;
		}
	}

	public RecommendedAuthorsViewHolder(final ViewGroup parent, BootstrapFragment fragment) {
		super(BasePage.inflate(R.layout.list_item_recommended_authors, parent));
		ButterKnife.bind(this, itemView);
		this.fragment = fragment;

		layoutManager = new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false);
		authorsView.setLayoutManager(layoutManager);
		adapter = new RecyclerView.Adapter() {
			@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { bindItem((AuthorTeaser1ViewHolder)holder, position); }
			private void bindItem(AuthorTeaser1ViewHolder holder, int position) {
				holder.bind(state.authors.get(position));
			}
			// A null author list counts as empty, but state itself must already be set.
			@Override public int getItemCount() { return state.authors == null ? 0 : state.authors.size(); }
			@Override public AuthorTeaser1ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new AuthorTeaser1ViewHolder(parent, fragment);
			}
		};
		authorsView.setAdapter(adapter);
	}

	public void setState(AuthorsState state) {
		// The outgoing state keeps its scroll position. On the first call there is no state to
		// save into.
		if (this.state != null) {
			this.state.listState = layoutManager.onSaveInstanceState();
		}
		this.state = state;

		adapter.notifyDataSetChanged();
		if (state.listState != null) {
			layoutManager.onRestoreInstanceState(state.listState);
		} else {
			// A state that has never been shown starts at the first author.
			layoutManager.scrollToPositionWithOffset(0, 0);
		}
		if (state.authors != null) {
			for (Author author : state.authors) {
				ApiRequests.loadThumbnail(fragment, author.picture);
				ApiRequests.loadPicture(fragment, author.coverImage);
			}
		}
	}
}
