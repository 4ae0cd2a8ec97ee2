/*
 * Plain holder for a password flag, personal page and nickname.
 */
package ru.caldelin.patee.model.bean;

public class UserCredentials {

	public boolean passwordProtected;
	public String personalPage;
	public String nickName;
	
}
