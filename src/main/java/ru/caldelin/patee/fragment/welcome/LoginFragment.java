/*
 * Sign-in screen that offers login by name and password or through a VK account, handing each
 * action to the shared WelcomeController. The constructor registers a VK auth result launcher
 * whose callback forwards the result to the controller's social login. onCreateView inflates the
 * layout, binds the two input fields and lets the keyboard's Done key trigger login. The toolbar
 * Done item, the enter button and the IME action all lead to onLogin, which hides the keyboard and
 * defers the credential login through the controller's whenReady.
 */
package ru.caldelin.patee.fragment.welcome;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.imaging.EditTextUtils;

import com.vk.api.sdk.VK;

import ru.caldelin.patee.App;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.activity.WelcomeController;
import ru.caldelin.patee.widget.TextInputLayout1;

import com.vk.api.sdk.auth.VKAuthenticationResult;

public class LoginFragment extends BootstrapFragment {

  /**
   * Assigned in the constructor because activity result launchers must be registered before the
   * fragment is created; launching it starts the VK auth flow.
   */
  private final ActivityResultLauncher signInLauncher;
  @BindView(R.id.login) TextInputLayout1 login;
  @BindView(R.id.password) TextInputLayout1 password;

  private static void handleSignInResult(VKAuthenticationResult signInResult) {
    WelcomeController.getInstance().loginWithSocial(signInResult);
  }

  /**
   * Reads both fields when it runs, so it depends on the views still being bound at that moment.
   */
  private void loginWithCredentials() {
    WelcomeController.getInstance().loginWithPassword(EditTextUtils.getText(login.getEditText(), null), EditTextUtils.getText(password.getEditText(), null));
  }

  private void launchVkLogin() {
    signInLauncher.launch(App.vkLoginRequest);
  }

  @Override
  protected void onViewReady() {
    WelcomeController.getInstance().ensureTermsLoaded();
  }

  public LoginFragment() {
    signInLauncher = registerForActivityResult(VK.getVKAuthActivityResultContract(), LoginFragment::handleSignInResult);

    setTitle(MainActivity.getInstance().getString(R.string.signIn));
    setHasOptionsMenu(true);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.done_refresh_next_actions_menu, menu);
    AppUtils.applyActionIcons(menu, getContextHolder().getContext());
    menu.findItem(R.id.action_done).setVisible(true);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View result = inflater.inflate(R.layout.fragment_login, container, false);
    bindViews(result);
    password.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes only the Done action; returning false leaves other editor actions to their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          onLogin();
          return true;
        }
        return false;
      }
    });
    return result;
  }

  @OnClick void onLogin() {
    AppUtils.hideKeyboard(getActivity());
    WelcomeController.getInstance().whenReady(this::loginWithCredentials);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_done:
        onLogin();
        return true;
    }
    // Any other item is left for the host to handle.
    return false;
  }

  @OnClick void onRestore() {
    WelcomeController.getInstance().showRestorePassword();
  }

  @OnClick void onViaVk() {
    WelcomeController.getInstance().whenReady(this::launchVkLogin);
  }
}
