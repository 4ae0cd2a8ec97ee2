/*
 * Settings screen for push notifications. It loads the per-type flags from the server, shows them
 * as switches, and sends all flags back whenever one row is toggled. Silent mode lives only in
 * local preferences through NotificationManager and is never sent. The bell icon shows whether
 * system notifications are enabled, and it is refreshed on every resume of the fragment. The
 * progress bar doubles as a not-loaded-yet flag that saveSettings checks before sending.
 */
package ru.caldelin.patee.page.notifications;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.shamanland.fonticon.FontIconView;

import app.events.AppUtils;
import app.events.BootstrapFragment;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.PnsSettings;
import ru.caldelin.patee.model.rpc.PnsSettingsResult;

import app.state.NotificationManager;

public class NotificationsSettingsPage extends BasePage {

    @BindView(R.id.silent) Switch silent;
    @BindView(R.id.subscription) Switch subscription;
    @BindView(R.id.comment) Switch comment;
    @BindView(R.id.post) Switch post;

    @BindView(R.id.like) Switch like;
    @BindView(R.id.repost) Switch repost;
    @BindView(android.R.id.progress) ProgressBar progress;
    @BindView(R.id.onOffIndicator) FontIconView onOffIndicator;
    private BootstrapFragment fragment;

    public NotificationsSettingsPage(ViewGroup parent, BootstrapFragment fragment) {
        super(inflate(R.layout.page_notifications_settings, parent));
        this.fragment = fragment;

        // the system notification setting may change while the page is in the background
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                onOffIndicator.setText(NotificationManager.areNotificationsEnabled(getContext()) ?
                        R.string.ic_bell_ring : R.string.ic_bell_off);
            }
        });

        // The progress bar stays visible until applySettings hides it, which blocks saves until
        // the server values are on screen.
        loadSettings();
    }

    private void loadSettings() {
        Api.callFrom(fragment, "notifications/settings/get/", PnsSettingsResult.class)
                .callback(new Api.Callback<PnsSettingsResult>() {
                    @Override
                    public void onSuccess(PnsSettingsResult result) {
                        // Only success is handled here; if the request fails, the progress bar
                        // stays visible and saveSettings keeps returning early.
                        applySettings(result.settings);
                    }
                })
                .execute();
    }

    private void applySettings(PnsSettings settings) {
        progress.setVisibility(View.GONE);

        // Silent mode comes from local preferences and counts as on when it was never stored.
        silent.setChecked(NotificationManager.getInstance().getPreferences(getContext()).getBoolean("silentMode", true));
        subscription.setChecked(settings.subscription);
        comment.setChecked(settings.comment);
        post.setChecked(settings.post);
        repost.setChecked(settings.repost);
        like.setChecked(settings.like);

        // Sets the bell icon here as well as on resume, so it reflects the system setting once the
        // settings arrive.
        onOffIndicator.setText(NotificationManager.areNotificationsEnabled(getContext()) ?
                R.string.ic_bell_ring : R.string.ic_bell_off);
    }

    /**
     * Every save sends all five flags as they currently stand, not just the one that changed.
     * Silent mode is never sent. Until the settings have loaded (the progress bar still shows),
     * the switches hold layout defaults and nothing is sent.
     */
    private void saveSettings() {
        if (progress.getVisibility() == View.VISIBLE) {
            return;
        }
        Api.callFrom(fragment, "notifications/settings/set/", PnsSettingsResult.class)
                .param("subscription", subscription.isChecked())
                .param("comment", comment.isChecked())
                .param("post", post.isChecked())
                .param("repost", repost.isChecked())
                .param("like", like.isChecked())
                .execute();
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(rootView, insets, false);
    }

    //region Event

    @OnClick void onSubscription() {
        // The row, not the switch, is the click target, so the switch is flipped by hand before
        // saving.
        subscription.setChecked(!subscription.isChecked());
        saveSettings();
    }

    @OnClick void onComment() {
        comment.setChecked(!comment.isChecked());
        saveSettings();
    }

    @OnClick void onPost() {
        post.setChecked(!post.isChecked());
        saveSettings();
    }

    @OnClick void onRepost() {
        repost.setChecked(!repost.isChecked());
        saveSettings();
    }

    @OnClick void onLike() {
        like.setChecked(!like.isChecked());
        saveSettings();
    }

    @OnClick void onSilent() {
        silent.setChecked(!silent.isChecked());
        // Applied locally right away with no server call, and allowed even before the settings
        // have loaded.
        NotificationManager.getInstance().setSilentMode(getContext(), silent.isChecked());
    }

    @OnClick void onSystemSettings() {
        // Opens the system settings for the notification channel whose id comes from string
        // resources.
        NotificationManager.openNotificationSettings(getContext(), getContext().getString(R.string.notification_channel_id));
    }
}
