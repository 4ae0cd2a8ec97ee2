/*
 * Call result carrying a commentable item, its comments and an in-app offer. correctTime and
 * fitCommentable adjust the parsed data afterwards.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Comment;
import ru.caldelin.patee.model.bean.Commentable;
import ru.caldelin.patee.model.bean.IabInContentOffer;

public class CommentListResult extends Api.CallResult {
	
	public IabInContentOffer inApp;

	@SerializedName("item")
	public Commentable commentable;
	
	@SerializedName("items")
	public List<Comment> comments;
	
	public void correctTime() {
		if (comments != null && !comments.isEmpty()) {
			// The offset moves remote times to local ones: with timestampLocal 1000 and
			// timestampRemote 900, a time of 500 becomes 600. Each call shifts again, so run it
			// once per result.
			final long off = this.timestampLocal - this.timestampRemote;
			
			for (final Comment comment : this.comments)
				comment.time += off;
		}
	}
	
	public void fitCommentable() {
		if (this.commentable != null)
			this.commentable.fit();
	}
	
}
