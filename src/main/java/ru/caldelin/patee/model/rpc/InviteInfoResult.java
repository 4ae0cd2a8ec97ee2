package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.InviteInfo;

/**
 * Carries the info of one invite.
 */
public class InviteInfoResult extends Api.CallResult {

	@c_2("item")
	public InviteInfo info;
	
}
