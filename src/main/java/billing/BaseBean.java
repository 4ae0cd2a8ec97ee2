package billing;

import com.android.billingclient.api.SkuDetails;

/**
 * A store product as the server sends it, keyed by its Play SKU. skuDetails is filled later from
 * BillingHelper.querySkuDetails and stays null while Play does not know the product; it is
 * transient so the JSON mapping never reads or writes it.
 */
public class BaseBean {

  public String sku;

  public transient SkuDetails skuDetails;
}
