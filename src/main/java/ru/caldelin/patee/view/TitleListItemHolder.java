/*
 * Wraps a list row whose layout the caller chooses, exposing only its title text for setting and
 * reading.
 */
package ru.caldelin.patee.view;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.patee.R;

public class TitleListItemHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.title) TextView title;
	
	public TitleListItemHolder(ViewGroup parent, int layout) {
		super(BasePage.inflate(layout, parent));
		ButterKnife.bind(this, itemView);
		// The holder is stored as the row's tag, so code holding only the view can get back to it.
		itemView.setTag(this);
	}
	
	public void setTitle(String text) {
		title.setText(text);
	}
	
	public CharSequence getText() {
		return title.getText();
	}
}
