package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.FoodDescription;

/**
 * Carries the description of one food.
 */
public class FoodDescriptionResult extends Api.CallResult {

	@c_2("item")
	public FoodDescription food;
	
}
