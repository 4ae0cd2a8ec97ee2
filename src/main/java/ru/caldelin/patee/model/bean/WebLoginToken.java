/*
 * Plain holder for a code, a url and a validUntil value.
 */
package ru.caldelin.patee.model.bean;

public class WebLoginToken {

	public String code;
	public String url;
	public long validUntil;
	
}
