/*
 * Summary of a commentable item with id, picture, name, author and payment flag; fit strips HTML
 * from the name through EmojiUtils.
 */
package ru.caldelin.patee.model.bean;

import app.imaging.EmojiUtils;

public class Commentable {

  public long id;
  public Picture picture;
  public String name;
  public User author;
  public boolean paymentRequired;

  public void fit() {
    name = EmojiUtils.stripHtml(name);
  }

  @Override
  public String toString() {
    return "[Commentable id:" + id + "] " + name;
  }

}
