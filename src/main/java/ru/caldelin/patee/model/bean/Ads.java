/*
 * Ad settings whose nested GAd carries one ad unit id.
 */
package ru.caldelin.patee.model.bean;

public class Ads {

  public GAd gad;

  public static class GAd {

    public String adUnitId;
  }
}
