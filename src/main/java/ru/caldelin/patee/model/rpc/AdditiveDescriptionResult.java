/*
 * Call result; Gson maps the JSON key item onto an AdditiveDescription field.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.AdditiveDescription;

public class AdditiveDescriptionResult extends Api.CallResult {

	@SerializedName("item")
	public AdditiveDescription additive;
	
}
