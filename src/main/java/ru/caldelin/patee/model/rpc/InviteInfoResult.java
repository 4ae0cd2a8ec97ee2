/*
 * Call result; Gson maps the JSON key item onto an InviteInfo field.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.InviteInfo;

public class InviteInfoResult extends Api.CallResult {

	@SerializedName("item")
	public InviteInfo info;
	
}
