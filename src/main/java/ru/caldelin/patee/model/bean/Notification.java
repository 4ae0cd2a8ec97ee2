/*
 * Notification record carrying an Action and an optional custom action, a typed Subject, the
 * acting user, a description and an action count. It also holds receive and update times, plus
 * relative time text that a Helper implementation can supply.
 */
package ru.caldelin.patee.model.bean;

public class Notification {

  public interface Helper {

    CharSequence getTimeAgo(final Notification notification);

  }

  public enum Action {
    NONE,
    CUSTOM,
    SUBSCRIPTION,
    COMMENT,
    LIKE,
    POST,
    QUOTE,
    REPOST,
    REFER,
    REPLY,
    PAYMENT,
    OFFER,
    INFO
  }

  public enum SubjectType {
    ARTICLE, RECIPE, POST, PHOTO, FOODSHOT, ACCEPT, ACCEPT_SUBSCRIPTION, ACCEPT_OBJECT, ACCEPT_COIN, DECLINE, PRODUCTS, PRODUCT, APPLICATION, URL
  }

  public static class Subject {
    public SubjectType type;
    public long id;
    public String name;
    public String data;
    public Picture picture;
  }

  public Action action;
  public String customAction;

  public Subject subject;

  public User actor;

  public String description;

  public int actionsCount;

  public long timeReceived;
  public long timeUpdated;
  public CharSequence timeAgo;

}
