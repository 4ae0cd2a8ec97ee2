package ru.caldelin.patee.model.rpc;

import d5.c_2;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Topic;

/**
 * Carries a list of topics.
 */
public class TopicListResult extends Api.CallResult {

	@c_2("items")
	public List<Topic> topics;
	
}
