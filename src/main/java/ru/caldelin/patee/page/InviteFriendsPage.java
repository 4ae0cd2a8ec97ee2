/*
 * Lets the user share an invite. It fetches the invite details from the server and shows the code,
 * texts, bonus and a QR code of the invite URL, then offers copy, share and activate actions. The
 * fetch is posted from the constructor and its result is kept in inviteInfo, which every click
 * handler checks first, so taps before the response do nothing. Sharing copies the invite message
 * to the clipboard and sends it through a chooser, attaching the invite image from a local cache
 * that a download fills on first use. Activating calls the subscription endpoint and resets the
 * shown bonus to zero.
 */
package ru.caldelin.patee.page;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.events.AppUtils;
import app.events.BootstrapFragment;

import app.imaging.FilePathUtils;

import ru.caldelin.android.view.BasePage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import com.journeyapps.barcodescanner.BarcodeEncoder;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.InviteInfo;
import ru.caldelin.patee.model.rpc.InviteInfoResult;

public class InviteFriendsPage extends BasePage
{
   /**
    * Host passed to every Api call and download on this page, and used to reach resources for the
    * QR size.
    */
   private BootstrapFragment session;
   /**
    * Null until the invite/info response arrives; read by all three click handlers and by
    * shareInvite.
    */
   private InviteInfo inviteInfo;
   @BindView(R.id.inviteCode)
   TextView inviteCode;
   @BindView(R.id.info1)
   TextView info1;
   @BindView(R.id.bonus)
   TextView bonus;
   @BindView(R.id.info2)
   TextView info2;
   @BindView(R.id.qrCode)
   AppCompatImageView qrCode;

   public InviteFriendsPage(ViewGroup parent, BootstrapFragment session)
   {
      super(inflate(R.layout.page_invite_friends, parent));

      this.session=session;

      // Posted so the request starts on a later pass of the main thread's queue, after the
      // constructor has returned.
      rootView.post(new Runnable()
      {
         @Override
         public void run()
         {
            loadInviteInfo();
         }
      });
   }

   private void shareInvite(File filename)
   {
      // The message goes to the clipboard as well as into the share intent, so the user can still
      // paste it into a target that drops EXTRA_TEXT.
      AppUtils.copyTextWithLabelRes(R.string.inviteFriends, inviteInfo.inviteMessage);

      Intent shareIntent=new Intent();

      shareIntent.setAction(Intent.ACTION_SEND);
      shareIntent.putExtra(Intent.EXTRA_TEXT, inviteInfo.inviteMessage);

      // A null file falls back to a text-only share, as happens when the download callback passes
      // a null result.
      if (filename!=null)
      {
         shareIntent.setType("image/*");
         // The file must lie under a path that the provider for this authority is configured to
         // share, otherwise getUriForFile throws.
         Uri imageUri= FileProvider.getUriForFile(getContext(), "ru.caldelin.patee.fileprovider", filename);
         shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
         // The grant lets the app picked in the chooser read the content URI without storage
         // permission of its own.
         shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }
      else
         shareIntent.setType("text/plain");


      getContext().startActivity(Intent.createChooser(shareIntent,
         getContext().getText(R.string.inviteVia)));
   }

   private void loadInviteInfo()
   {
      // Only success is handled here; until a response arrives the views keep their layout
      // content.
      Api.callFrom(session, "invite/info/", InviteInfoResult.class)
      .callback(new Api.Callback<InviteInfoResult>()
      {
         @Override
         public void onSuccess(InviteInfoResult result)
         {
            handleInviteInfo(result);
         }

         public void handleInviteInfo(InviteInfoResult result)
         {
            showInviteInfo(result.info);
         }
      })
      .execute();
   }

   private void showInviteInfo(InviteInfo info)
   {
      inviteInfo=info;
      inviteCode.setText(inviteInfo.code);
      this.info1.setText(inviteInfo.info1);
      // String.valueOf makes setText show the number itself; a plain int given to setText would be
      // read as a string resource id.
      bonus.setText(String.valueOf(inviteInfo.bonus));
      this.info2.setText(inviteInfo.info2);

      try
      {
         // The QR bitmap is square, size by size pixels, with size taken from the small QR code
         // dimension.
         final int size=session.getContext().getResources().getDimensionPixelSize(R.dimen.qrcode_size_small);
         Bitmap qrBitmap =
            new BarcodeEncoder().encodeBitmap(info.inviteUrl, BarcodeFormat.QR_CODE, size, size);
         qrCode.setImageBitmap(qrBitmap);
      }
      catch (WriterException e)
      {
      }
   }

   @Override
   public void applyWindowInsets(WindowInsetsCompat windowInsets)
   {
      AppUtils.applyBottomInset(rootView, windowInsets, true);
   }

   @OnClick
   void onActivate()
   {
      // Each action waits for the invite info; without it there is nothing to act on.
      if (inviteInfo==null)
         return;
      Api.callFrom(session, "purse/subscriptions/subscribe/", Api.CallResult.class).
      callback(new Api.Callback<Api.CallResult>()
      {
         @Override
         public void onSuccess(Api.CallResult result)
         {
            onSubscriptionActivated(result);
         }

         @Override
         public void onFailure(Api.CallResult result)
         {
            showMessage(result);
         }

         public void showMessage(Api.CallResult result)
         {
            // Failures show the server's msg text in a long toast.
            Toast.makeText(getContext(), result.msg, Toast.LENGTH_LONG).show();
         }

         public void onSubscriptionActivated(Api.CallResult result)
         {
            // After a successful subscribe the bonus is set to zero locally and its label is
            // redrawn, with no new fetch of the invite info.
            inviteInfo.bonus=0;
            bonus.setText(String.valueOf(inviteInfo.bonus));
            Toast.makeText(getContext(), R.string.premiumSubscriptionActivated, Toast.LENGTH_SHORT).show();
         }
      }).execute();
   }

   @OnClick
   public void onCopyInvite()
   {
      if (inviteInfo==null)
         return;
      AppUtils.copyTextWithLabelRes(R.string.inviteFriends, inviteInfo.inviteMessage);
      Toast.makeText(getContext(), R.string.inviteCopied, Toast.LENGTH_SHORT).show();
   }

   @OnClick
   public void onInviteFriends()
   {
      if (inviteInfo==null)
         return;
      // The cache name is the last path segment of the image URL, so ".../img/invite.png" becomes
      // images/invite.png under the files dir. A value with no '/' gives lastIndexOf -1, so the
      // whole string is used.
      File filename=new File(
         FilePathUtils.getOrCreateDir(getContext().getFilesDir(), "images"),
         inviteInfo.image.substring(inviteInfo.image.lastIndexOf('/')+1));

      // A cached file is shared at once; the image is downloaded only when the file is not there
      // yet.
      if (filename.exists())
         shareInvite(filename);
      else
      {
         final ProgressDialog dialog = new ProgressDialog(getContext());
         dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
         dialog.setTitle(getContext().getString(R.string.pleaseWait));
         // The user cannot dismiss the dialog, so it stays up until the download callback closes
         // it.
         dialog.setCancelable(false);
         dialog.setIndeterminate(true);
         dialog.show();

         Api.download(session, inviteInfo.image, filename, new FutureCallback<File>()
         {
            @Override
            public void onCompleted(Exception e, File result)
            {
               onDownloaded(e, result);
            }

            public void onDownloaded(Exception e, File result)
            {
               // The dialog is closed first, then shareInvite picks an image or text-only share
               // from whether result is null.
               dialog.dismiss();
               shareInvite(result);
            }
         });
      }
   }
}
