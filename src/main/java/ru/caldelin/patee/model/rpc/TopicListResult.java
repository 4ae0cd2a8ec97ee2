/*
 * Call result; Gson maps the JSON key items onto a list of Topic objects.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Topic;

public class TopicListResult extends Api.CallResult {

	@SerializedName("items")
	public List<Topic> topics;
	
}
