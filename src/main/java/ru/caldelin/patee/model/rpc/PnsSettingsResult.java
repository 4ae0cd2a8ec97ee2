/*
 * Call result; Gson maps the JSON key item onto a PnsSettings field.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.PnsSettings;

public class PnsSettingsResult extends Api.CallResult { 

	@SerializedName("item")
	public PnsSettings settings;
	
}
