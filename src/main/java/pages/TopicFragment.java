package pages;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.events.AppUtils;
import app.imaging.BitmapUtils;
import app.state.UserSession;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.fragment.FragmentCover;
import ru.caldelin.patee.model.bean.Sorting;
import ru.caldelin.patee.model.bean.Topic;
import ru.caldelin.patee.page.RecipeTopicPage;

/**
 * One topic's recipes under a cover made from the topic's picture.
 */
public class TopicFragment extends FragmentCover {
	private Topic topic;
	private RecipeTopicPage page;

	/**
	 * Must be called before the page is created, because the page loads from the topic's view.
	 */
	public void setTopic(Topic topic) {
		this.topic = topic;
		setTitle(topic.name);
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		loadCover();
		// The sort item shows once a reply has told which sortings there are.
		page = new RecipeTopicPage(container, this, topic, () -> setHasOptionsMenu(page.getSorting() != null));
		return page;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(Menu.NONE, R.id.action_sort, Menu.NONE, R.string.sort).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		AppUtils.applyActionIcons(menu, getContextHolder().getContext());
	}

	/**
	 * Offers the sortings of the last reply, the current one checked; the item id is the position.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.action_sort) {
			return super.onOptionsItemSelected(item);
		}
		Sorting sorting = page.getSorting();
		PopupMenu popupMenu = new PopupMenu(getContext(), cover);
		for (int i = 0; i < sorting.available.size(); i++) {
			popupMenu.getMenu().add(0, i, i, sorting.available.get(i).name).setChecked(sorting.available.get(i).id.equals(sorting.current));
		}
		popupMenu.getMenu().setGroupCheckable(0, true, true);
		popupMenu.setOnMenuItemClickListener(sortItem -> {
			page.setSorting(sorting.available.get(sortItem.getItemId()).id);
			return true;
		});
		popupMenu.show();
		return true;
	}

	/**
	 * A topic without a picture gets the user's large avatar as its cover.
	 */
	private void loadCover() {
		if (topic.picture == null) {
			onBitmapReady(UserSession.getLargeAvatar());
			return;
		}
		Api.loadFragmentBitmap(this, topic.picture.path + topic.picture.pic, new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
				onBitmapReady(BitmapUtils.createCover(getContext(), resource));
			}
		});
	}
}
