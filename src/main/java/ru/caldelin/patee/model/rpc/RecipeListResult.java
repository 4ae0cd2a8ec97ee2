package ru.caldelin.patee.model.rpc;

import d5.c_2;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Paging;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.Sorting;

/**
 * A page of recipes with its paging and sorting.
 */
public class RecipeListResult extends Api.CallResult {

	@c_2("items")
	public List<Recipe> recipes;
	
	public Paging paging;
	
	public Sorting sorting;
	
}
