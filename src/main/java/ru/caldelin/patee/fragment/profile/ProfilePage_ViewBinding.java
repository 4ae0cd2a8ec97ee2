/*
 * Binds ProfilePage's view fields from the inflated layout and routes row clicks to its handlers;
 * unbind reverses both. The constructor looks up each required view, failing if one is absent or
 * of the wrong type, and stores it in the page's fields. It then attaches debounced click
 * listeners that call the page's handlers for date of birth, gender, picture, nickname, password
 * and account deletion. The views that carry listeners are also kept here so that unbind can
 * detach them.
 */
package ru.caldelin.patee.fragment.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class ProfilePage_ViewBinding implements Unbinder {

	/**
	 * Becomes null once unbound; unbind uses this to detect a second call.
	 */
	private ProfilePage target;
	private View        dobRow;
	private View        genderRow;
	private View        userpicRow;
	private View        nickNameRow;
	private View        passwordRow;
	private View        deleteAccountRow;

	@Override
	public void unbind () {
		ProfilePage target = this.target;
		// Unbinding twice throws instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		// After this the page's view fields are null, so the page must not touch them again.
		target.userpic = null;
		target.firstName = null;
		target.lastName = null;
		target.dob = null;
		target.gender = null;
		target.location = null;
		target.webSite = null;
		target.about = null;
		target.nickName = null;
		target.email = null;
		target.password = null;
		target.emailRow = null;
		// The listeners are detached because each one holds the page and would keep it reachable
		// from the views.
		dobRow.setOnClickListener(null);
		dobRow = null;
		genderRow.setOnClickListener(null);
		genderRow = null;
		userpicRow.setOnClickListener(null);
		userpicRow = null;
		nickNameRow.setOnClickListener(null);
		nickNameRow = null;
		passwordRow.setOnClickListener(null);
		passwordRow = null;
		deleteAccountRow.setOnClickListener(null);
		deleteAccountRow = null;
	}

	public ProfilePage_ViewBinding (ProfilePage target, View view) {
		this.target = target;
		target.userpic = Utils.findRequiredViewAsType(view, R.id.userpic, "field 'userpic'", ImageView.class);
		target.firstName = Utils.findRequiredViewAsType(view, R.id.firstName, "field 'firstName'", TextView.class);
		target.lastName = Utils.findRequiredViewAsType(view, R.id.lastName, "field 'lastName'", TextView.class);
		// The dob view is both a bound field and the click target for onDob; the gender view below
		// works the same way.
		View dobRow =
				Utils.findRequiredView(view, R.id.dob, "field 'dob' and method 'onDob'");
		target.dob = Utils.castView(dobRow, R.id.dob, "field 'dob'", TextView.class);
		this.dobRow = dobRow;
		// The debouncing listener drops rapid repeat taps, so a single burst of taps does not open
		// the picker twice.
		dobRow.setOnClickListener(new DebouncingOnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void doClick (View view) {
				target.onDob();
			}
		});
		View genderRow =
				Utils.findRequiredView(view, R.id.gender, "field 'gender' and method 'onGender'");
		target.gender = Utils.castView(genderRow, R.id.gender, "field 'gender'", TextView.class);
		this.genderRow = genderRow;
		genderRow.setOnClickListener(new DebouncingOnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void doClick (View view) {
				target.onGender();
			}
		});
		target.location = Utils.findRequiredViewAsType(view, R.id.location, "field 'location'", TextView.class);
		target.webSite = Utils.findRequiredViewAsType(view, R.id.webSite, "field 'webSite'", TextView.class);
		target.about = Utils.findRequiredViewAsType(view, R.id.about, "field 'about'", TextView.class);
		target.nickName = Utils.findRequiredViewAsType(view, R.id.nickName, "field 'nickName'", TextView.class);
		target.email = Utils.findRequiredViewAsType(view, R.id.email, "field 'email'", TextView.class);
		target.password = Utils.findRequiredViewAsType(view, R.id.password, "field 'password'", TextView.class);
		target.emailRow = Utils.findRequiredView(view, R.id.emailRow, "field 'emailRow'");
		// The click target for onUserpic is the surrounding userpicPlace view, not the userpic
		// image itself.
		View userpicRow =
				Utils.findRequiredView(view, R.id.userpicPlace, "method 'onUserpic'");
		this.userpicRow = userpicRow;
		userpicRow.setOnClickListener(new DebouncingOnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void doClick (View view) {
				target.onUserpic();
			}
		});
		View nickNameRow =
				Utils.findRequiredView(view, R.id.nickNameRow, "method 'onNickName'");
		this.nickNameRow = nickNameRow;
		nickNameRow.setOnClickListener(new DebouncingOnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void doClick (View view) {
				target.onNickName();
			}
		});
		View passwordRow =
				Utils.findRequiredView(view, R.id.passwordRow, "method 'onPassword'");
		this.passwordRow = passwordRow;
		passwordRow.setOnClickListener(new DebouncingOnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void doClick (View view) {
				target.onPassword();
			}
		});
		// The deleteAccount view only carries a click handler and is not stored in the page.
		View deleteAccountRow =
				Utils.findRequiredView(view, R.id.deleteAccount, "method 'onDeleteAccount'");
		this.deleteAccountRow = deleteAccountRow;
		deleteAccountRow.setOnClickListener(new DebouncingOnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void doClick (View view) {
				target.onDeleteAccount();
			}
		});
	}
}
