/*
 * Call result; Gson maps the JSON key item onto a Relationship field.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Relationship;

public class RelationshipResult extends Api.CallResult {

	@SerializedName("item")
	public Relationship relationship;
	
}
