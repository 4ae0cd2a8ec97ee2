/*
 * Call result; Gson maps the JSON key item onto a FoodDescription field.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.FoodDescription;

public class FoodDescriptionResult extends Api.CallResult {

	@SerializedName("item")
	public FoodDescription food;
	
}
