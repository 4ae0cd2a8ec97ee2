/*
 * Unread notification count together with a timestamp.
 */
package ru.caldelin.patee.model.bean;

public class NotificationsSummary {

  public long timestamp;
  public int unread;
}
