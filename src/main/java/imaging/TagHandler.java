package imaging;

import android.text.style.ClickableSpan;

import app.imaging.EmojiUtils;

/**
 * Html tag handler for recipe texts: emoticon images become emoji, as in comments. User spans get
 * no link, because these texts are shown as plain text.
 */
public class TagHandler extends EmojiUtils.ClickableTagHandler {

	@Override
	protected ClickableSpan createSpan(long userId) {
		return null;
	}
}
