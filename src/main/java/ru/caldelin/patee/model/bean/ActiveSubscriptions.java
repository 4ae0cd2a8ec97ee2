/*
 * Holds two "valid until" values, one for ads and one for premium.
 */
package ru.caldelin.patee.model.bean;

public class ActiveSubscriptions {

  public long adValidUntil;
  public long premiumValidUntil;
}
