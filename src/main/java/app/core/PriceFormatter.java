package app.core;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;

import java.text.NumberFormat;
import java.util.Currency;

import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.IabProduct;

/** Форматирует цену продукта в валюте магазина, с запасным вариантом в рублях */
public abstract class PriceFormatter{
    /**
     * Without store details the price falls back to product.cost in rubles. priceFrom picks the
     * from_ prefix instead of for_.
     */
    public static String formatPrice(Context context, IabProduct product, boolean priceFrom){
        NumberFormat format = NumberFormat.getCurrencyInstance();
        SkuDetails skuDetails = product.skuDetails;
        Currency currency = Currency.getInstance(skuDetails != null ? skuDetails.getPriceCurrencyCode() : "RUB");
        // The store value is divided by one million: 149000000 becomes 149.0.
        double price = skuDetails != null ? skuDetails.getPriceAmountMicros() / 1000000.0 : product.cost;
        String formattedPrice;
        try {
            format.setCurrency(currency);
            // Zero to two fraction digits: 149.0 prints with no decimals, while 149.99 keeps both.
            format.setMinimumFractionDigits(0);
            format.setMaximumFractionDigits(2);
            formattedPrice = format.format(price);
        } catch (Exception ex){
            // This fallback always shows product.cost in rubles, even when the store price was
            // being formatted.
            formattedPrice = product.cost + " RUB";
        }
        // The non-breaking space keeps the prefix and the price on one line.
        return new StringBuilder()
            .append(context.getString(priceFrom ? R.string.from_ : R.string.for_))
            .append('\u00A0')
            .append(formattedPrice)
            .toString();
    }

}
