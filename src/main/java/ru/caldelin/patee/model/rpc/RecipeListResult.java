/*
 * Call result with a recipe list from the JSON key items, plus Paging and Sorting objects at the
 * top level.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Paging;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.Sorting;

public class RecipeListResult extends Api.CallResult {

	@SerializedName("items")
	public List<Recipe> recipes;
	
	public Paging paging;
	
	public Sorting sorting;
	
}
