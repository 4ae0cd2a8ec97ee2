package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.PnsSettings;

/**
 * Carries push notification settings.
 */
public class PnsSettingsResult extends Api.CallResult { 

	@c_2("item")
	public PnsSettings settings;
	
}
