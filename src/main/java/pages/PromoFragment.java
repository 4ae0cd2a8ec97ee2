package pages;

import content.ContentByIdFragment;

/**
 * A promo page: the content article with the promo's id.
 */
public class PromoFragment extends ContentByIdFragment {

	public void setPromoId(long promoId) {
		setContentId(promoId);
	}
}
