/*
 * Call result with a Recipe from the JSON key item, plus a list of ads and an in-app content
 * offer.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Ad;
import ru.caldelin.patee.model.bean.IabInContentOffer;
import ru.caldelin.patee.model.bean.Recipe;

public class RecipeResult extends Api.CallResult {

	@SerializedName("item")
	public Recipe recipe;
	
	public List<Ad> ads;
	
	public IabInContentOffer inApp;
	
}
