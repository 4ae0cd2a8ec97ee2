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
import ru.caldelin.patee.page.RecipeTopicPage;

/**
 * One topic's recipes under a cover made from the topic's picture.
 */
public class TopicFragment extends FragmentCover {
	private Topic topic;

	/**
	 * Must be called before the page is created, because the page loads from the topic's view.
	 */
	public void setTopic(Topic topic) {
		this.topic = topic;
		setTitle2(topic.name);
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		loadCover();
		return new RecipeTopicPage(container, this, topic, null);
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
