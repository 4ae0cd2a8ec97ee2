/*
 * Plays one video, whose id comes from the "videoId" intent extra, in an embedded YouTube player,
 * and finishes at once when the extra is missing. Orientation drives the screen chrome through the
 * insets listener. In landscape it drops the padding and hides the controls, action bar and system
 * bars; in portrait it pads the root by the system bar insets and shows them again. System bar
 * changes go through a single handler runnable, delayed 1500 ms after hiding and run at once after
 * showing. The player view observes the activity lifecycle and starts the video at 0 s once the
 * player is ready.
 */
package ru.caldelin.patee.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.events.AppUtils;
import app.events.PermissionActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;

import ru.caldelin.patee.R;

public class YoutubePlayerActivity extends PermissionActivity {

    private View rootView;
    private View controlsView;
    private View contentView;
    private YouTubePlayerView playerView;
    private WindowInsetsControllerCompat windowInsetsController;
    /**
     * Starts true, so the first portrait insets pass has nothing to show, while the first
     * landscape pass hides everything.
     */
    private boolean controlsVisible = true;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable instance, so removeCallbacks can cancel a pending update.
     */
    private final Runnable updateInsetsRunnable = this::updateInsetsForOrientation;

    private void showControls()
    {
        if (controlsVisible)
            return;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.show();
        controlsView.setVisibility(View.VISIBLE);
        controlsVisible = true;
        postInsetsUpdate(0);
    }

    private void postInsetsUpdate(long delayMs)
    {
        // Only the latest request runs. For example, a hide followed by a show within 1.5 s
        // cancels the delayed hide update and runs the show update at once.
        uiHandler.removeCallbacks(updateInsetsRunnable);
        uiHandler.postDelayed(updateInsetsRunnable, delayMs);
    }

    private void hideControls()
    {
        if (!controlsVisible)
            return;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        controlsView.setVisibility(View.GONE);
        controlsVisible = false;
        postInsetsUpdate(1500);
    }

    private void updateInsetsForOrientation()
    {
        // Acts on only two cases: visible in portrait shows the bars, and hidden in landscape
        // hides them. The other two cases leave the bars as they are.
        if (controlsVisible) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH);
                windowInsetsController.show(WindowInsetsCompat.Type.systemBars());
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hidden bars can be brought back briefly with a swipe.
            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    private void onBackClicked(View v)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String videoId = getIntent().getStringExtra("videoId");
        // Returning here skips all setup, so the views and the insets controller stay unset.
        if (videoId == null) {
            finish();
            return;
        }

        rootView = getLayoutInflater().inflate(R.layout.activity_youtube_player, null);
        controlsView = rootView.findViewById(R.id.controlsView);
        contentView = rootView.findViewById(R.id.contentView);
        playerView = rootView.findViewById(R.id.youtubePlayerView);

        setContentView(rootView);

        Window window = getWindow();
        AppUtils.setLightStatusBar(window, false);
        // With decor fitting off, the listener below gets the raw insets and picks the padding for
        // each orientation.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        windowInsetsController = WindowCompat.getInsetsController(window, rootView);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Landscape fills the screen edge to edge; portrait keeps the content clear of the
                // bars.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    rootView.setPadding(0, 0, 0, 0);
                    hideControls();
                } else {
                    rootView.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                    showControls();
                }
                return WindowInsetsCompat.CONSUMED;
            }
        });

        // The player view follows the activity lifecycle as an observer.
        getLifecycle().addObserver(playerView);
        // The player's own controls are turned off through controls(0), and the video loads once
        // the player reports ready.
        playerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer player) {
                // Playback starts at 0 seconds.
                player.loadVideo(videoId, 0);
            }
        }, new IFramePlayerOptions.Builder().controls(0).build());

        // The on-screen back button finishes the activity.
        rootView.findViewById(R.id.btnBack).setOnClickListener(this::onBackClicked);
    }
}
