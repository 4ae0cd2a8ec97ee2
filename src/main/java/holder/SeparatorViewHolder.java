package holder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.caldelin.android.view.BasePage;

/**
 * A list row that only shows its layout, such as a divider; nothing is bound.
 */
public class SeparatorViewHolder extends RecyclerView.ViewHolder {

	public SeparatorViewHolder(ViewGroup parent, int layout) {
		super(BasePage.inflate(layout, parent));
	}
}
