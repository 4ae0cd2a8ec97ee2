/*
 * Call result; Gson maps the JSON key item onto a single Picture.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Picture;

public class PictureResult extends Api.CallResult { 

	@SerializedName("item")
	public Picture picture;
	
}
