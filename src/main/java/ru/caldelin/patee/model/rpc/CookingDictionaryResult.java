/*
 * Call result; Gson maps the JSON key item onto a CookingDictionary field.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.CookingDictionary;

public class CookingDictionaryResult extends Api.CallResult {

	@SerializedName("item")
	public CookingDictionary dictionary;
	
}
