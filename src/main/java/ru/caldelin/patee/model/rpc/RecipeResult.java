package ru.caldelin.patee.model.rpc;

import d5.c_2;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Ad;
import ru.caldelin.patee.model.bean.IabInContentOffer;
import ru.caldelin.patee.model.bean.Recipe;

/**
 * One recipe, with ads and an in-app offer.
 */
public class RecipeResult extends Api.CallResult {

	@c_2("item")
	public Recipe recipe;
	
	public List<Ad> ads;
	
	public IabInContentOffer inApp;
	
}
