package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.AdditiveDescription;

/**
 * Carries the description of one additive.
 */
public class AdditiveDescriptionResult extends Api.CallResult {

	@c_2("item")
	public AdditiveDescription additive;
	
}
