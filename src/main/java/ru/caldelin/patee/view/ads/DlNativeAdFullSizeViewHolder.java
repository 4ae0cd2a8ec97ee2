/*
 * Shows a full-size native ad described by the Ad.Data inside a NativeAdItem. bind copies the
 * title, call to action, optional body, subtitle, star rating and social text into the views,
 * sizes the cover image by its width/height ratio, loads the icon and cover through Api.loadImage
 * and then lets the ad item attach to the item view. Clicks on the icon, title, cover or action
 * button go to the ad item's handleClick.
 */
package ru.caldelin.patee.view.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shamanland.fonticon.FontIconView;

import adbinding.DlAdBinder;

import ru.caldelin.android.view.BasePage;

import java.util.List;

import ru.caldelin.android.ads.NativeAdItem;
import ru.caldelin.android.app.Api;
import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Ad;

public class DlNativeAdFullSizeViewHolder extends RecyclerView.ViewHolder implements DlAdBinder {
    @BindView(R.id.icon) ImageView icon;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.mediaView) AspectRatioImageView mediaView;
    @BindView(R.id.body) TextView body;
    @BindView(R.id.divider) View divider;
    @BindView(R.id.subtitle) TextView subtitle;
    @BindView(R.id.rating) View rating;
    @BindView(R.id.socialContext) TextView socialContext;
    @BindView(R.id.action) Button action;
    /**
     * The five star views are kept in order star1 to star5, and bind colours them by index.
     */
    @BindViews({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5}) List<FontIconView> ratingStars;

    /**
     * Kept from the last bind so onClick passes the click to the ad currently shown.
     */
    private NativeAdItem adItem;

    @Override
    public void bind(NativeAdItem adItem) {
        this.adItem = adItem;
        Ad.Data data = adItem.getData();

        title.setText(data.title);
        action.setText(data.callToAction);

        String bodyText = data.body;
        if (bodyText != null && !bodyText.isEmpty()) {
            body.setVisibility(View.VISIBLE);
            body.setText(bodyText);
            divider.setVisibility(View.VISIBLE);
        } else {
            body.setVisibility(View.GONE);
            body.setText(null);
            divider.setVisibility(View.GONE);
        }

        String subtitleText = data.subtitle;
        if (subtitleText != null && !subtitleText.isEmpty()) {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(subtitleText);
        } else {
            subtitle.setVisibility(View.GONE);
        }

        double ratingValue = data.rating;
        // A rating of exactly 0 counts as no rating and hides the whole star row.
        if (ratingValue == 0) {
            rating.setVisibility(View.GONE);
        } else {
            rating.setVisibility(View.VISIBLE);
            int gray = itemView.getContext().getResources().getColor(R.color.rating_gray);
            int gold = itemView.getContext().getResources().getColor(R.color.rating_gold);
            // The rating is rounded to whole stars; the first that many stars turn gold and the
            // rest gray. For example, 3.6 rounds to 4, giving stars 1 to 4 gold and star 5 gray,
            // and 2.5 rounds up to 3.
            int stars = (int)Math.round(ratingValue);
            int i;
            for (i = 0; i < stars; i++) {
                ratingStars.get(i).setTextColor(gold);
            }
            for (; i < 5; i++) {
                ratingStars.get(i).setTextColor(gray);
            }
        }

        String socialText = data.socialContext;
        if (socialText != null && !socialText.isEmpty()) {
            socialContext.setVisibility(View.VISIBLE);
            socialContext.setText(socialText);
        } else {
            socialContext.setVisibility(View.GONE);
        }

        // Width is divided by height as doubles, so a 1200×628 cover gives a ratio of about 1.91
        // rather than an integer 1.
        mediaView.setAspectRatio((double)data.coverImage.width / (double)data.coverImage.height);
        Api.loadImage(icon, data.icon.url, null);
        Api.loadImage(mediaView, data.coverImage.url, null);
        // Called after all views are filled, handing the finished item view to the ad item.
        adItem.bindView(itemView);
    }

    public DlNativeAdFullSizeViewHolder(ViewGroup parent) {
        super(BasePage.inflate(R.layout.view_ad_dl_full_size, parent));
        ButterKnife.bind(this, itemView);
    }

    @OnClick({R.id.icon, R.id.title, R.id.mediaView, R.id.action})
    void onClick() {
        adItem.handleClick(itemView);
    }
}
