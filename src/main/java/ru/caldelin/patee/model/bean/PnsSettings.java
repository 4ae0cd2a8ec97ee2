/*
 * Flags for like, repost, comment, subscription and post events.
 */
package ru.caldelin.patee.model.bean;

public class PnsSettings {

  public boolean like;
  public boolean repost;
  public boolean comment;
  public boolean subscription;
  public boolean post;
}
