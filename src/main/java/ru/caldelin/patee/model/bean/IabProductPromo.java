/*
 * Promotion with an id and Data holding a title, features with icon and accent flag,
 * call-to-action and footer text, and a retry delay in days.
 */
package ru.caldelin.patee.model.bean;

import billing.BaseBean;

public class IabProductPromo {

  public static class Data extends BaseBean {

    public static class Feature {
      public boolean accented;

      public String icon;
      public String title;
    }

    public String title;
    public Feature[] features;
    public String cta;
    public String footer;

    public int retryDelayDays;
  }

  public Data data;
  public long id;
}
