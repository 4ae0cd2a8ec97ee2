/*
 * Shows one author card in a list. bind() fills in the name, an optional award, a formatted recipe
 * count with its plural label, the cover image with a progress spinner, the userpic, and a
 * subscribe button whose look follows the author's relationship. When the bound author is the
 * signed-in user, the holder registers on the host's event bus, so a ME_CHANGED event with a
 * userpic change reloads the picture; for other authors it unregisters and shows the button.
 * Tapping the card opens the author's profile. Tapping subscribe sends a relationship request and
 * redraws the button when the request finishes.
 */
package ru.caldelin.patee.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shamanland.fonticon.FontIconButton;
import com.shamanland.fonticon.FontIconDrawable;

import com.bumptech.glide.request.target.Target;

import app.events.BootstrapFragment;
import app.events.EventBus;

import app.imaging.CountFormatter;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Author;
import ru.caldelin.patee.model.bean.Picture;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.RelationshipResult;

import app.state.UserSession;

public class AuthorTeaser1ViewHolder extends RecyclerView.ViewHolder implements EventBus.Subscriber {
    /**
     * Supplies the context, strings, event bus and the owner for API calls made from this holder.
     */
    private BootstrapFragment host;

    @BindView(R.id.cover)
    ImageView cover;

    @BindView(R.id.userpic)
    ImageView userpic;

    @BindView(R.id.username)
    TextView username;

    @BindView(R.id.award)
    TextView award;

    @BindView(R.id.count)
    TextView recipesCount;

    @BindView(R.id.label)
    TextView recipeLabel;

    @BindView(R.id.subscribe)
    FontIconButton subscribe;

    @BindView(android.R.id.progress)
    ProgressBar progress;

    /**
     * The author currently shown; each bind replaces it, and the click handlers read it at click
     * time.
     */
    private Author author;
    /**
     * Both icons are inflated once per holder, so each bind only swaps drawables.
     */
    private FontIconDrawable subscribeIcon;
    private FontIconDrawable subscribedIcon;

    public AuthorTeaser1ViewHolder(ViewGroup parent, BootstrapFragment host) {
        super(BasePage.inflate(R.layout.list_item_author_teaser1, parent));
        // Fills the annotated view fields from itemView; every later use of those fields depends
        // on this step.
        ButterKnife.bind(this, itemView);

        this.host = host;
        subscribeIcon = FontIconDrawable.inflate(host.getContext(), R.xml.ic_plus_circle_fill_small);
        subscribedIcon = FontIconDrawable.inflate(host.getContext(), R.xml.ic_tick_circle_small);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads author when tapped, so it opens whichever author was bound last and relies
                // on bind() having run.
                MainActivity.getMainController().openUser(author.id);
            }
        });
    }

    /**
     * Hides the spinner that bind() shows before each cover load, once the load reports it has
     * finished.
     */
    Api.ImageListener<Drawable> imageListener = new Api.ImageListener<Drawable>() {
        @Override
        public void onFinished(Drawable resource, Object model, Target<Drawable> target, boolean isFirstResource) {
            hideProgress(resource, model, target, isFirstResource);
        }

        public void hideProgress(Drawable resource, Object model, Target<Drawable> target, boolean isFirstResource) {
            progress.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * For the signed-in user the picture comes from the session rather than the Author bean, so a
     * userpic changed during this session shows without new list data. The URL is path and thumb
     * joined with no separator added.
     */
    private void loadUserpic() {
        Picture pic;

        if (this.author.id == UserSession.getUser().id) {
            pic = UserSession.getUser().picture;
        } else {
            pic = author.picture;
        }

        Api.loadImage(userpic, pic.path + pic.thumb, null);
    }

    private void updateSubscribeButton() {
        // A null relationship counts as not subscribed. When subscribed, the button is selected
        // and disabled so it can't be pressed again; otherwise it is enabled to subscribe.
        if (this.author.relationship != null && author.relationship.to.subscribed) {
            subscribe.setCompoundDrawables(subscribedIcon, null, null, null);
            subscribe.setText(host.getString(R.string.youSubscribed));
            subscribe.setSelected(true);
            subscribe.setEnabled(false);
        } else {
            subscribe.setCompoundDrawables(subscribeIcon, null, null, null);
            subscribe.setText(host.getString(R.string.subscribe));
            subscribe.setSelected(false);
            subscribe.setEnabled(true);
        }
    }

    @Override
    public void onEvent(EventBus.Triple event) {
        // Only ME_CHANGED events matter here; their third element carries a User.Changes, and the
        // picture is reloaded only when its userpic flag is set.
        if (event.second == User.EventType.ME_CHANGED) {
            User.Changes changes = (User.Changes) event.third;

            if (changes.userpic) {
                loadUserpic();
            }
        }
    }

    public void bind(Author author) {
        this.author = author;

        long myId = UserSession.getUser().id;
        EventBus.EventBusContract eventBus = host.getEventBus();

        // Holders are recycled, so registration is redone on every bind: a holder that showed the
        // user and is rebound to someone else must stop reacting to the user's events. INVISIBLE
        // keeps the button's space in the layout.
        if (author.id == myId) {
            eventBus.register(this);
            subscribe.setVisibility(View.INVISIBLE);
        } else {
            eventBus.unregister(this);
            subscribe.setVisibility(View.VISIBLE);
            updateSubscribeButton();
        }

        // Prefers the nickname and falls back to the display name.
        username.setText(author.nickName != null ? author.nickName : author.displayName);

        // GONE removes the award row from the layout entirely when there is none.
        if (author.award != null) {
            award.setVisibility(View.VISIBLE);
            award.setText(author.award);
        } else {
            award.setVisibility(View.GONE);
        }

        recipesCount.setText(CountFormatter.format(author.recipesCount));
        // The plural quantity is capped at 1000 while the number text comes from CountFormatter;
        // for example, 2500 recipes picks the plural form for 1000.
        recipeLabel.setText(
                itemView.getContext().getResources().getQuantityText(R.plurals.recipes, author.recipesCount >= 1000 ? 1000 : author.recipesCount)
        );

        progress.setVisibility(View.VISIBLE);
        Api.loadImage(cover, author.coverImage.path + author.coverImage.pic, imageListener);

        loadUserpic();
    }

    /**
     * Disables the button at once so repeated taps send no extra requests; it is enabled again
     * only through updateSubscribeButton in onFinish.
     */
    @OnClick void onSubscribe() {
        subscribe.setEnabled(false);
        // The holder may be bound to another author before the answer comes.
        final Author target = author;

        Api.callFrom(host, "users/relationship/", RelationshipResult.class)
            .param("id", author.id)
            .param("action", "subscribe")
            .callback(new Api.Callback<RelationshipResult>() {
                @Override public void onSuccess(final RelationshipResult result) {
                    setRelationship(result);
                }
                private void setRelationship(final RelationshipResult result) {
                    // Stores the relationship on the author the request was sent for, even if the
                    // holder now shows another one.
                    target.relationship = result.relationship;
                }

                @Override public void onFinish() {
                    // Redraws from whichever author is bound at that moment, re-enabling the
                    // button unless the relationship now says subscribed.
                    updateSubscribeButton();
                }
            })
            .execute()
        ;
    }
}
