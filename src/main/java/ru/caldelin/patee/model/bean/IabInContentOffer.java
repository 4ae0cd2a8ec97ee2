/*
 * In-content offer with a Mode, custom text, one or several products and an alternative payment
 * URL.
 */
package ru.caldelin.patee.model.bean;

import java.util.List;

public class IabInContentOffer {

  public static enum Mode {

    BANNERS,
    CUSTOM,
    SKU_PRICE_FROM,
    SKU_DIRECT;

  }

  public String customText;

  public IabProduct product;

  public List<IabProduct> products;

  public String alternativePaymentUrl;

  public Mode mode;
}
