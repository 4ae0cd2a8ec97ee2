/*
 * Abstract fragment that inflates a layout with a cover image, a progress bar and a content frame,
 * and fills the frame with a page that a subclass supplies. A placeholder above the content is
 * sized from window insets. A bitmap passed to onBitmapReady is shown in the cover view.
 */
package ru.caldelin.patee.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;

import app.events.AppUtils;
import app.events.BitmapCallback;
import app.events.BootstrapFragment;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.widget.InterceptTouchFrameLayout;
import ru.caldelin.patee.R;

public abstract class FragmentCover extends BootstrapFragment implements BitmapCallback {

	/** Layout */
	@BindView(R.id.coverPlace)
	View coverPlace;
	@BindView(android.R.id.progress)
	protected ProgressBar progress;
	@BindView(R.id.cover)
	protected ImageView cover;
	@BindView(R.id.content)
	protected InterceptTouchFrameLayout content;

	
	/**
	 * Create page for content
	 */
	protected abstract BasePage createPage(ViewGroup container);
	
    /**
     * Sets the placeholder height to the action bar size plus the top system-bar inset, e.g. 56 +
     * 24 = 80 pixels. It reads coverPlace, so it needs the views to be bound first.
     */
    @Override
    protected void applyWindowInsets(WindowInsetsCompat insets) {
        super.applyWindowInsets(insets);
        // cover
        coverPlace.getLayoutParams().height = AppUtils.getActionBarSize(getContext()) + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// layout
		View root = inflater.inflate(R.layout.fragment_cover, container, false);
		bindViews(root);
		// views
		BasePage page = createPage(content);
		attachPage(content, page, null);
		
		return root;
	}
    
    @Override
    public void onBitmapReady(Bitmap bitmap) {
    	cover.setImageBitmap(bitmap);
	}
}
