/*
 * Sponsor entry with text, call-to-action, landing URL, info and a logo Media that carries a
 * relativeWidth beside its pixel size.
 */
package ru.caldelin.patee.model.bean;

public class Sponsor {

  public static class Media {
    public String url;
    public int width;
    public int height;
    public float relativeWidth;
  }

  public long id;
  public String text;
  public String callToAction;
  public String landingUrl;
  public String info;
  public Media logo;
}
