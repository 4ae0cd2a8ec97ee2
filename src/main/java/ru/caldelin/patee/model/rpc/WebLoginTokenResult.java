/*
 * Call result; Gson maps the JSON key item onto a WebLoginToken field.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.WebLoginToken;

public class WebLoginTokenResult extends Api.CallResult {

	@SerializedName("item")
	public WebLoginToken webLoginToken;
	
}
