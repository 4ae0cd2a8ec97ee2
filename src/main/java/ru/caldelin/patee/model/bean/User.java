/*
 * Plain data model of a user account with a few helpers. fit turns a blank location into null, for
 * one user or a whole list. The gender checks compare the gender char with the three constants at
 * the end. getChanges compares this copy with an updated one and reports which groups of fields
 * differ in a Changes object, or returns null when nothing it tests differs.
 */
package ru.caldelin.patee.model.bean;

import java.util.List;

public class User {

	public long id;
	public String uuid;
	public String nickName;
	public String firstName;
	public String lastName;
	public String displayName;
	public String email;
	public boolean emailConfirmed;
	public String phone;
	public String status;
	public String award;
	public String personalDomain;
	public String personalPage;
	public String location;
	public String webSite;
	public Picture picture;
	public Picture cover;
	public String about;
	/**
	 * Starts as GENDER_UNKNOWN ('u') until set; only 'm' or 'f' makes isMale or isFemale true.
	 */
	public char gender = GENDER_UNKNOWN;
	public String dob;
	public Relationship relationship;
	public boolean passwordProtected;
	public String appUserId;

	public int ownRecipesCount;
	public int cookbookRecipesCount;
	public int subscribersCount;
	public int subscribesCount;
	
	/**
	 * A location made only of whitespace, such as "  ", becomes null; null and non-blank values
	 * stay as they are.
	 */
	public void fit() {
		if (location != null && location.trim().length() == 0)
			location = null;
	}

	public boolean isFemale() {
		return gender == FEMALE;
	}

	public boolean isGenderUnknown() {
		return gender == GENDER_UNKNOWN;
	}

	public boolean isMale() {
		return gender == MALE;
	}

	/**
	 * Calls fit on each element in order; a null list or a null element throws
	 * NullPointerException.
	 */
	public static void fit(final List<User> users) {
		for (final User user : users)
			user.fit();
	}

	public static boolean isFemale(final char gender) {
		return gender == FEMALE;
	}

	public static boolean isGenderUnknown(final char gender) {
		return gender == GENDER_UNKNOWN;
	}

	public static boolean isMale(final char gender) {
		return gender == MALE;
	}
	
	/**
	 * String fields are compared null-safely: two nulls count as equal, and one null against a
	 * value counts as a change. nickName feeds both profile and credentials, so a rename sets both
	 * flags.
	 */
	public Changes getChanges(final User updated) {
		final Changes result = new Changes();
		
		result.profile = !(this.nickName == null ? updated.nickName == null : this.nickName.equals(updated.nickName)) ||
				!(this.displayName == null ? updated.displayName == null : this.displayName.equals(updated.displayName)) ||
				!(this.location == null ? updated.location == null : this.location.equals(updated.location)) ||
				!(this.status == null ? updated.status == null : this.status.equals(updated.status)) ||
				!(this.award == null ? updated.award == null : this.award.equals(updated.award)) ||
				!(this.webSite == null ? updated.webSite == null : this.webSite.equals(updated.webSite)) ||
				!(this.personalPage == null ? updated.personalPage == null : this.personalPage.equals(updated.personalPage));

		result.credentials = !(this.email == null ? updated.email == null : this.email.equals(updated.email)) ||
				!(this.nickName == null ? updated.nickName == null : this.nickName.equals(updated.nickName)) ||
				this.passwordProtected != updated.passwordProtected;
		
		// this.picture.path and this.cover.path must be non-null, and updated.picture and
		// updated.cover must exist, or this throws NullPointerException.
		result.userpic = !this.picture.path.equals(updated.picture.path);
		result.cover = !this.cover.path.equals(updated.cover.path);
		
		result.cookbookRecipesCount = this.cookbookRecipesCount != updated.cookbookRecipesCount;
		result.ownRecipesCount = this.ownRecipesCount != updated.ownRecipesCount;
		result.subscribersCount = this.subscribersCount != updated.subscribersCount;
		result.subscribesCount = this.subscribesCount != updated.subscribesCount;

		// credentials is not part of this test. If only the email differs, credentials is true,
		// yet the method returns null.
		if (!(result.profile || result.userpic || result.cover ||
				result.cookbookRecipesCount || result.ownRecipesCount ||
				result.subscribersCount || result.subscribesCount))
			return null;
		else
			return result;
	}
	
	/**
	 * Returns nickName whenever it is non-null, even when empty; otherwise returns displayName,
	 * which may itself be null.
	 */
	public String getIdentityName() {
		return this.nickName != null ? this.nickName : this.displayName;
	}
	
	public enum EventType {
		
		ME_CHANGED,
		USER_CHANGED
		
	}
	
	/**
	 * Flags filled in by getChanges; each is true when its group of fields differs between the two
	 * users.
	 */
	public static final class Changes {
		
		public boolean profile;
		public boolean credentials;
		public boolean userpic;
		public boolean cover;
		public boolean cookbookRecipesCount;
		public boolean ownRecipesCount;
		public boolean subscribersCount;
		public boolean subscribesCount;
		
	}

	static public final char GENDER_UNKNOWN = 'u';
	static public final char MALE = 'm';
	static public final char FEMALE = 'f';
}
