/*
 * Call result; Gson maps the JSON key item onto a RecipeTopic field.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.RecipeTopic;

public class RecipeTopicResult extends Api.CallResult {

	@SerializedName("item")
	public RecipeTopic topic;
	
}
