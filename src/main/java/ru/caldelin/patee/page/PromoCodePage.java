/*
 * Lets the user enter a promo code and activate it with one server call. On success it confirms
 * with a toast and switches the main screen to the news feed; on failure it shows the server's
 * message. The entered text is read only when the activate button is tapped.
 */
package ru.caldelin.patee.page;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.events.AppUtils;
import app.events.BootstrapFragment;

import app.imaging.EditTextUtils;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;

public class PromoCodePage extends BasePage
{
   private BootstrapFragment session;
   /**
    * Bound to the view whose id is inviteCode in the promo code layout.
    */
   @BindView(R.id.inviteCode)
   TextView promoCode;

   public PromoCodePage(ViewGroup parent, BootstrapFragment session)
   {
      super(inflate(R.layout.page_promocode, parent));

      this.session=session;
   }

   @Override
   public void applyWindowInsets(WindowInsetsCompat windowInsets)
   {
      AppUtils.applyBottomInset(rootView, windowInsets, true);
   }

   @OnClick
   void onActivate()
   {
      // The code goes to the server as the promoCode parameter and is read through EditTextUtils
      // at tap time. No guard comes first, so each tap that passes the debounce sends a request.
      Api.callFrom(session, "purse/promocode/activate/", Api.CallResult.class).
         param("promoCode", EditTextUtils.getTextOrNull(promoCode, null)).
      callback(new Api.Callback<Api.CallResult>()
      {
         @Override
         public void onSuccess(Api.CallResult result)
         {
            onActivated(result);
         }

         @Override
         public void onFailure(Api.CallResult result)
         {
            showMessage(result);
         }

         public void showMessage(Api.CallResult result)
         {
            Toast.makeText(getContext(), result.msg, Toast.LENGTH_LONG).show();
         }

         public void onActivated(Api.CallResult result)
         {
            Toast.makeText(getContext(), R.string.premiumSubscriptionActivated, Toast.LENGTH_SHORT).show();
            // Navigation goes through MainActivity's static controller once the toast has been
            // queued.
            MainActivity.getMainController().showNewsFeed();
         }
      }).execute();
   }
}
