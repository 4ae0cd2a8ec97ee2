/*
 * Last step of a social-network login, where the user may enter an invite code before entering the
 * app. The caller passes in the earlier login result through setCompound. onDone either finishes
 * at once when the field is blank, or activates the code on the server through the shared request
 * handler and finishes on success. Done can come from the button, the toolbar item or the
 * keyboard's Done key.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.imaging.EditTextUtils;
import app.state.UserSession;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.activity.WelcomeController;
import ru.caldelin.patee.model.rpc.LoginViaSnResult;
import ru.caldelin.patee.widget.TextInputLayout1;

public class LoginViaSnFinalizeFragment extends BootstrapFragment {

  @BindView(R.id.inviteCode) TextInputLayout1 promoCode;

  /**
   * Must be set before Done is handled, because both finishing paths read its user.
   */
  private LoginViaSnResult.Compound compound;

  public void setCompound(LoginViaSnResult.Compound compound) {
    this.compound = compound;
  }

  public LoginViaSnFinalizeFragment() {
    setTitle(MainActivity.getInstance().getString(R.string.inviteCode));
    setHasOptionsMenu(true);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.done_refresh_next_actions_menu, menu);
    AppUtils.applyActionIcons(menu, getContextHolder().getContext());
    menu.findItem(R.id.action_done).setVisible(true);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View result = inflater.inflate(R.layout.fragment_login_via_sn_finalize, container, false);
    bindViews(result);
    promoCode.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          onDone();
          return true;
        }
        return false;
      }
    });
    return result;
  }

  @OnClick void onDone() {
    // Trimming means " AB12 " is sent as "AB12", and a field of only spaces counts as empty.
    final String key = EditTextUtils.getText(promoCode.getEditText(), "").trim();
    // No code entered: finish the login without activation
    if (key.isEmpty()) {
      UserSession.setUser(compound.loginResult.user);
      MainActivity.getInstance().showMainController();
      return;
    }
    // While the welcome request handler is busy, a tap sends nothing, so a pending activation is
    // not sent twice.
    if (WelcomeController.getInstance().getRequestHandler().isActive()) return;
    Api.call(getActivity(), "purse/promocode/activate/", Api.CallResult.class).loading(WelcomeController.getInstance().getRequestHandler())
       .param("promoCode", key)
       .callback(new Api.Callback<Api.CallResult>() {
         // On failure the user stays on this screen and sees the server's message as a long toast.
         @Override public void onFailure(Api.CallResult response) {
           showMessage(response);
         }

         @Override public void onSuccess(Api.CallResult response) {
           finishLogin(response);
         }

         public void showMessage(Api.CallResult response) {
           Toast.makeText(getActivity(), response.msg, Toast.LENGTH_LONG).show();
         }

         // Success ignores the response body and completes the login the same way as an empty code
         // does.
         public void finishLogin(Api.CallResult response) {
           UserSession.setUser(compound.loginResult.user);
           MainActivity.getInstance().showMainController();
         }
       }).execute();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_done:
        onDone();
        return true;
    }
    return false;
  }
}
