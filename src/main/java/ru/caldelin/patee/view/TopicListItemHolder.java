/*
 * Renders one topic row: its name, an item count with its plural word, a lock when payment is
 * needed, and a picture at the topic's aspect ratio. The picture also slides vertically by a
 * parallax factor, which bind or setParallax stores and updateParallax applies.
 */
package ru.caldelin.patee.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Topic;

public class TopicListItemHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.image)         AspectRatioImageView  image;
	@BindView(R.id.title)         TextView              title;
	@BindView(R.id.subtitle)         TextView              subtitle;
	@BindView(R.id.lock)         View                  lock;
	
	private Topic topic;
	/**
	 * Fraction of the height gap between row and picture that is used as the picture's vertical
	 * offset.
	 */
	private float parallax;
	
	public TopicListItemHolder(ViewGroup parent) {
		super(BasePage.inflate(R.layout.list_item_topic_1, parent));
		ButterKnife.bind(this, itemView);
		itemView.setTag(this);
	}
	
	public Topic getTopic() { return topic; }
	
	public void bind(Topic topic, float parallax) {
		this.topic = topic;
		this.parallax = parallax;

		title.setText(topic.name);
		if (topic.count > 0) {
			subtitle.setVisibility(View.VISIBLE);
			// Topics whose view type is "collections" count collections, and all others count
			// recipes. For example, 3 recipes render as "3 " followed by the plural text for 3.
			int pluralId = "collections".equals(topic.view.type) ? R.plurals.collections : R.plurals.recipes;
			subtitle.setText(String.valueOf(topic.count) + " "
					+ itemView.getContext().getResources().getQuantityText(pluralId, topic.count));
		} else {
			subtitle.setVisibility(View.GONE);
			// The text is cleared as well, so a reused row holds no old count.
			subtitle.setText(null);
		}
		lock.setVisibility(topic.paymentRequired ? View.VISIBLE : View.GONE);
		image.setAspectRatio(topic.picture.aspectRatio);
		Api.loadImage(image, topic.picture.path + topic.picture.pic, null);

		updateParallax();
	}

	public void setParallax(float parallax) {
		this.parallax = parallax;
		updateParallax();
	}

	public void updateParallax() {
		// The offset is (row height - picture height) times parallax: a 300 px row, a 400 px
		// picture and 0.5 give -50 px. Before layout both heights are 0, so the offset stays 0
		// until this runs again.
		image.setTranslationY((itemView.getHeight() - image.getHeight()) * parallax);
	}
}
