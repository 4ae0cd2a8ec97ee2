package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.CookingDictionary;

/**
 * Carries the cooking dictionary.
 */
public class CookingDictionaryResult extends Api.CallResult {

	@c_2("item")
	public CookingDictionary dictionary;
	
}
