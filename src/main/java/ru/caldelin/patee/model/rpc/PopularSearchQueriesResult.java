package ru.caldelin.patee.model.rpc;

import d5.c_2;

import java.util.List;

import ru.caldelin.android.app.Api;

/**
 * Carries popular search query strings.
 */
public class PopularSearchQueriesResult extends Api.CallResult {

	@c_2("items")
	public List<String> items;
	
}
