package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Relationship;

/**
 * Carries one relationship.
 */
public class RelationshipResult extends Api.CallResult {

	@c_2("item")
	public Relationship relationship;
	
}
