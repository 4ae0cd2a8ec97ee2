package pages;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.imaging.BitmapUtils;
import app.state.UserSession;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.fragment.FragmentCover;
import ru.caldelin.patee.model.bean.Topic;
import ru.caldelin.patee.page.RecipeTopicsPage;

/**
 * A list of topics, loaded from the topic's view url with its view params. The menu item id tells
 * the drawer which entry to highlight while this list is the root page.
 */
public class TopicListFragment extends FragmentCover {
	private Topic topic;
	private int menuItemId;

	/**
	 * Must be called before the page is created, because createPage reads the topic's view.
	 */
	public void setTopic(Topic topic) {
		this.topic = topic;
		setTitle(topic.name);
	}

	public void setMenuItemId(int menuItemId) {
		this.menuItemId = menuItemId;
	}

	public int getMenuItemId() {
		return menuItemId;
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		loadCover();
		return new RecipeTopicsPage(container, this, topic.view.url, topic.view.params);
	}

	/**
	 * A topic without a picture, like the local category lists, gets the user's large avatar.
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
