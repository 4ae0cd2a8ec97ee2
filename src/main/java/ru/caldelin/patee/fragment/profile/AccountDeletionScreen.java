/*
 * Hosts the account-deletion page under a localized title. When the page reports that the account
 * is deleted, the main controller resets the session.
 */
package ru.caldelin.patee.fragment.profile;

import android.view.ViewGroup;

import fragments.PageFragment;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;

public class AccountDeletionScreen extends PageFragment {

	public AccountDeletionScreen () {
		// The title is read from the MainActivity instance, so that activity must already exist
		// when this fragment is constructed.
		setTitle(MainActivity.getInstance().getString(R.string.accountDeletion));	}

	@Override
	protected BasePage createPage (ViewGroup container) {
		return new DeleteAccountPage(container, this, new DeleteAccountPage.AccountDeletedListener() {
			@Override
			public void onAccountDeleted () {
				MainActivity.getMainController().resetSession();
			}
		});
	}
}
