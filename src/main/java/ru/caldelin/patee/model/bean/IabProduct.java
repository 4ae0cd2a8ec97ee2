/*
 * Purchasable product extending BaseBean with names, features text, cost, day count and an
 * adOffShare value. An optional Banner holds a cover image, features and plus text.
 */
package ru.caldelin.patee.model.bean;

import billing.BaseBean;

public class IabProduct extends BaseBean {

  public String name;
  public String nameShort;

  public String features;

  public Banner banner;

  public int cost;

  public int days;
  public int adOffShare;

  public static class Banner {

    public static class Cover {
      public String url;
      public int width;
      public int height;
    }

    public Cover coverImage;

    public String features;

    public String plus;

  }

}
