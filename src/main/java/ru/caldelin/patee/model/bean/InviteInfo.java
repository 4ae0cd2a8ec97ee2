/*
 * Invite data: code, invite and app URLs, message, image, two info texts and a bonus.
 */
package ru.caldelin.patee.model.bean;

public class InviteInfo {

  public String code;
  public String inviteUrl;
  public String appUrl;
  public String inviteMessage;
  public String image;
  public String info1;
  public String info2;
  public int bonus;

}
