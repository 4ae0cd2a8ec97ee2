package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.RecipeTopic;

/**
 * Carries one recipe topic.
 */
public class RecipeTopicResult extends Api.CallResult {

	@c_2("item")
	public RecipeTopic topic;
	
}
