/*
 * Comment with id, time, author, message and shielded flag. It also holds display-ready spanned
 * text and relative time, which a Helper implementation can compute.
 */
package ru.caldelin.patee.model.bean;

public class Comment {

  public long id;
  public long time;
  public User author;
  public String message;
  public boolean shielded;

  public CharSequence spannedMessage;
  public CharSequence timeAgo;

  public interface Helper {
    CharSequence getTimeAgo(final Comment comment);
    CharSequence getSpannedMessage(final Comment comment);
  }

  @Override
  public String toString() {
    return "[Comment id:" + id + "] " + message;
  }

}
