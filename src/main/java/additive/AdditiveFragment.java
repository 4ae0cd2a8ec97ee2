/*
 * Shows one food additive fetched from the server. Callers set a path or an id before the view is
 * built. createPage then makes the article page, shows the progress indicator and starts the
 * request. On success, bindAdditive fills in the title, the article and the cover, and enables the
 * options menu only when the additive has a link. The menu handlers read the additive that
 * bindAdditive stored, so they can only run after a successful load.
 */
package additive;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.events.AppUtils;
import app.imaging.BitmapUtils;
import app.state.UserSession;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.fragment.FragmentCover;
import ru.caldelin.patee.model.bean.AdditiveDescription;
import ru.caldelin.patee.model.rpc.AdditiveDescriptionResult;
import ru.caldelin.patee.page.ArticlePage;

/**
 * One food additive's description under a cover made from its picture, loaded by path or id.
 */
public class AdditiveFragment extends FragmentCover {
	/**
	 * Stays 0 unless set, and is sent only when path is null.
	 */
	private long additiveId;
	private String path;
	private ArticlePage descriptionPage;
	/**
	 * Null until bindAdditive runs. The menu that reads it is enabled only after this is set.
	 */
	private AdditiveDescription additive;

	public void setAdditiveId(long additiveId) {
		this.additiveId = additiveId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		descriptionPage = new ArticlePage(container);
		// Shown before the request starts and hidden again in the callback's onFinish.
		progress.setVisibility(View.VISIBLE);
		loadAdditive();
		return descriptionPage;
	}

	private void loadAdditive() {
		// When both are set, the path wins over the id.
		Api.callFrom(this, "cookingpedia/additives/additive/", AdditiveDescriptionResult.class)
				.param(path != null ? "path" : "id", path != null ? path : additiveId)
				.callback(new Api.Callback<AdditiveDescriptionResult>() {
					@Override
					public void onFinish() {
						// Hides the progress indicator that createPage made visible.
						progress.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(AdditiveDescriptionResult result) {
						bindAdditive(result.additive);
					}
				})
				.execute();
	}

	private void bindAdditive(AdditiveDescription additive) {
		// Called before any field of the additive is read or shown.
		additive.fit();
		this.additive = additive;
		setTitle(additive.name);
		// Runs after setTitle, so the controller reloads with the additive's name already set.
		MainActivity.getMainController().reload();
		descriptionPage.showArticle(additive.name, additive.picture, additive.description);
		if (additive.picture == null) {
			// With no picture, the user's large avatar is the cover, passed as it is without
			// createCover.
			onBitmapReady(UserSession.getLargeAvatar());
		} else {
			// The URL joins path and pic with no separator. createCover softens the picture by a
			// factor of 3, so a 900×600 bitmap is shrunk to 300×200 and stretched back to 900×600.
			Api.loadFragmentBitmap(this, additive.picture.path + additive.picture.pic, new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
					onBitmapReady(BitmapUtils.createCover(getContext(), resource));
				}
			});
		}
		// The copy-link and share actions need the link.
		if (additive.link != null) {
			// Without a link, neither menu action is offered.
			setHasOptionsMenu(true);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_food_menu, menu);
		AppUtils.applyActionIcons(menu, getContext());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_copyLink:
				AppUtils.copyUriWithLabel(additive.name, additive.link);
				Toast.makeText(getActivity(), R.string.linkCopied, Toast.LENGTH_SHORT).show();
				return true;
			case R.id.action_share:
				MainActivity.getMainController().shareAdditive(additive);
				return true;
		}
		// Items other than the two actions go to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
