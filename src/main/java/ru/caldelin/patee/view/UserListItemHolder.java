/*
 * Renders one user row in a RecyclerView list and refreshes it when the signed-in user changes.
 * The constructor inflates list_item_user, binds the view fields through ButterKnife, stores the
 * holder as the item view's tag and registers it for events via BasePage.bindEvents. bind fills
 * the row from a User, and onEvent calls bind again on a ME_CHANGED event while the row shows the
 * session user.
 */
package ru.caldelin.patee.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.events.EventBus;

import app.state.UserSession;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.User;

public class UserListItemHolder extends RecyclerView.ViewHolder implements EventBus.Subscriber {
    @BindView(R.id.displayName) TextView displayName;
    @BindView(R.id.nickName) TextView nickName;
    @BindView(R.id.userpic) ImageView image;
    @BindView(R.id.status) TextView status;
    @BindView(R.id.dog) TextView dog; //🐶
    private User user;

    public UserListItemHolder(ViewGroup parent, EventBus.EventBusContract events) {
        super(BasePage.inflate(R.layout.list_item_user, parent));
        ButterKnife.bind(this, itemView);
        // The tag lets code that holds only the row's View reach this holder, for example to call
        // getUser.
        itemView.setTag(this);
        BasePage.bindEvents(itemView, events, this);
    }

    public User getUser() {
        return user;
    }

    @Override
    public void onEvent(EventBus.Triple event) {
        // Ids are compared rather than objects, so the row matches the session user even when it
        // was bound with a separate copy of that user; events reaching other rows are ignored.
        if (user.id == UserSession.getUser().id) {
            if (event.second == User.EventType.ME_CHANGED) {
                this.bind(user); //refresh current user data
            }
        }
    }

    public void bind(User user) {
        // For the session user the stored reference becomes UserSession's own object, so getUser
        // and later refreshes read the session's current data.
        if (user.id == UserSession.getUser().id) {
            this.user = UserSession.getUser();}
        else {
            this.user = user;}
        displayName.setText(user.displayName);
        status.setVisibility(user.status != null ? View.VISIBLE : View.GONE);
        status.setText(user.status);
        if (user.nickName != null) {
            dog.setVisibility(View.VISIBLE);
            nickName.setVisibility(View.VISIBLE);
        } else {
            dog.setVisibility(View.GONE);
            nickName.setVisibility(View.GONE);
        }
        nickName.setText(user.nickName);
        Api.loadImage(image, user.picture.path + user.picture.thumb, null);
    }
}
