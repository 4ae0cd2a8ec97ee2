/*
 * Named topic with description, picture, count, has and payment flags, plus a View holding a type,
 * raw JSON params and a URL.
 */
package ru.caldelin.patee.model.bean;

import com.google.gson.JsonObject;

public class Topic extends SimpleBean {

  public static class View {
    public String type;
    public JsonObject params;
    public String url;
  }

  public String description;
  public Picture picture;
  public View view;
  public int count;

  public boolean has;

  public boolean paymentRequired;
  public boolean paid;

}
