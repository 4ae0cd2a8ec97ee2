/*
 * Shows one article: a title, an optional picture loaded over the network, and an HTML body
 * rendered in a WebView. showArticle is the single entry point. It wraps the body text in a fixed
 * HTML shell that links a bundled stylesheet, then loads it with an asset base URL so relative
 * links resolve inside the app's assets. The view fields are filled by ArticlePage_ViewBinding
 * from the inflated layout.
 */
package ru.caldelin.patee.page;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;

import com.bumptech.glide.request.target.Target;

import app.events.AppUtils;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Picture;

public class ArticlePage extends BasePage
{
   @BindView(R.id.title)
   TextView titleView;
   @BindView(R.id.imagePlace)
   View imagePlace;
   @BindView(R.id.image)
   ImageView image;
   @BindView(android.R.id.progress)
   ProgressBar progress;
   @BindView(R.id.webView)
   WebView webView;

   public ArticlePage(ViewGroup parent)
   {
      super(inflate(R.layout.page_article, parent));
   }

   @Override
   public void applyWindowInsets(WindowInsetsCompat windowInsets)
   {
      AppUtils.applyBottomInset(rootView, windowInsets, false);
   }

   public void showArticle(CharSequence title, Picture picture, String text)
   {
      // text is placed into the body as markup, so any tags in it render. The telephone=no meta
      // stops WebView from turning digit runs into phone links, and the viewport meta pins the
      // scale at 1 with zoom off.
      String html=
         "<!DOCTYPE html>" +
         "<html>" +
            "<head>" +
              "<meta name=\"format-detection\" content=\"telephone=no\">" +
              "<meta name=\"viewport\" id=\"viewport-meta\" content=\"initial-scale=1, minimum-scale=1, maximum-scale=1, user-scalable=0\">" +
              "<link rel=\"stylesheet\" href=\"./css/base.css\" />" +
            "</head>" +
            "<body>" +
              "<div class=\"py-1\">" +
              text +
              "</div>" +
            "</body>" +
         "</html>";

      titleView.setText(title);
      // Without a picture the whole image area is hidden rather than left empty.
      if (picture!=null)
      {
         // The URL is picture.path and picture.pic joined with no separator, so path must already
         // end with any separator that pic needs.
         Api.loadImage(image, picture.path + picture.pic, new Api.ImageListener<Drawable>()
         {
            @Override
            public void onFinished(Drawable drawable, Object model, Target<Drawable> target, boolean isFirstResource)
            {
               hideProgress(drawable, model, target, isFirstResource);
            }

            public void hideProgress(Drawable drawable, Object model, Target<Drawable> target, boolean isFirstResource)
            {
               // The spinner goes away once onFinished reports the load, whatever drawable it is
               // given.
               progress.setVisibility(View.GONE);
            }
         });
      }
      else
         imagePlace.setVisibility(View.GONE);

      webView.loadDataWithBaseURL("file:///android_asset/html/",
         html, "text/html", "utf-8", null);
   }
}
