/*
 * Base fragment that inflates a ViewWrap root, swaps whole content views into it, and keeps child
 * page presenters keyed by tag so window insets reach each of them. Insets arrive through
 * setWindowInsets, are stored, and pass through applyWindowInsets to dispatchInsets. Presenters
 * registered later and content shown later receive the stored insets at once. Each fragment owns a
 * lazily created event bus that is registered with the global EventBus in onViewCreated and
 * unregistered in onDestroyView. The ButterKnife bindings made by bindViews are also released in
 * onDestroyView. Subclasses build their UI in onViewReady, which runs before the bus is
 * registered.
 */
package app.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import app.events.EventBus.EventBusContract;
import app.events.EventBus.MutableEventBus;
import ru.caldelin.android.view.BasePage;
import ru.caldelin.android.view.ViewWrap;
import ru.caldelin.patee.R;

public abstract class BootstrapFragment extends Fragment {
	/**
	 * Shared starting value for each new fragment's scale.
	 */
	private static float defaultScale = 1f;
	/**
	 * Presenters keyed by tag; each is cast to BasePage when insets are sent out.
	 */
	private Map childPresenters;
	private MutableEventBus eventBus;
	private WindowInsetsCompat windowInsets;
	private CharSequence title;
	private CharSequence subtitle;
	private ContentType contentType;


	private ViewWrap rootView;
	private Unbinder unbinder;

	private float scale = defaultScale;
	private float alpha = 1f;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout's root must be a ViewWrap or the cast fails; it is the parent used by
		// showView and inflateLayout.
		rootView = (ViewWrap) inflater.inflate(R.layout.fragment_bootstrap, container, false);
		return rootView;
	}

	/**
	 * Each stored presenter must be a BasePage; nothing happens until a presenter has been
	 * registered.
	 */
	protected void dispatchInsets(WindowInsetsCompat insets) {
		if (childPresenters != null) {
			for (Object childPresenter : childPresenters.values()) {
				BasePage host = (BasePage) childPresenter;
				host.applyWindowInsets(insets);
			}
		}
	}

	/**
	 * Called with new window insets; subclasses that place views for the system bars override it
	 * and call super, which passes the insets on to the presenters.
	 */
	protected void applyWindowInsets(WindowInsetsCompat insets) {
		dispatchInsets(insets);
	}

	protected void applyBottomPadding(WindowInsetsCompat insets) {
		AppUtils.applyBottomInset(getView(), insets, true);
	}

	/**
	 * Uses rootView for layout params but does not attach the result; showView adds it.
	 */
	protected View inflateLayout(int layout) {
		return LayoutInflater.from(getContext()).inflate(layout, rootView, false);
	}

	protected void bindViews(View view) {
		unbinder = ButterKnife.bind(this, view);
	}

	/**
	 * A page view that already has a parent is only laid out again, not added a second time;
	 * either way the presenter is registered and receives the current insets.
	 */
	protected void attachPage(ViewGroup container, BasePage presenter, Object tag) {
		if(presenter.rootView.getParent() == null) {
			container.addView(presenter.rootView);
		} else {
			presenter.rootView.requestLayout();
		}

		registerPresenter(presenter, tag);
	}

	protected void refreshOptionsMenu() {
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onDestroyView() {
		// The bus is unregistered before the views are released so no event reaches this fragment
		// after its views are gone; unregister ignores a null bus.
		EventBus.getInstance().unregister(eventBus);
		if (unbinder != null) {
			unbinder.unbind();
		}
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		Analytics.onFragmentResumed(this);
	}

	@Nullable
	protected BasePage findPage(Object tag) {
		return lookupPresenter(tag);
	}

	/**
	 * Returns null when nothing is registered yet or the tag is unknown.
	 */
	protected BasePage lookupPresenter(Object tag) {
		if(childPresenters == null) {
			return null;
		}

		return (BasePage)childPresenters.get(tag);
	}

	@Nullable
	public WindowInsetsCompat getWindowInsets() {
		return windowInsets;
	}

	/**
	 * Final so storing the insets and calling applyWindowInsets always happen together; subclasses
	 * override applyWindowInsets instead.
	 */
	public final void setWindowInsets(WindowInsetsCompat windowInsets) {
		this.windowInsets = windowInsets;
		applyWindowInsets(windowInsets);
	}

	public boolean shouldInterceptBack() {
		return false;
	}

	public void hideKeyboard() {
		AppUtils.hideKeyboard(getActivity());
	}

	public void showKeyboard(final View view) {
		AppUtils.showSoftInput(getActivity(), view);
	}

	@Nullable
	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	@Nullable
	public CharSequence getSubtitle() {
		return subtitle;
	}

	@Nullable
	public CharSequence getTitle() {
		return title;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Replaces every view in the root with this one; with animation it fades in from fully
	 * transparent. Stored insets are sent again to all registered presenters.
	 */
	protected void showView(View view, boolean animation) {
		rootView.removeAllViews();
		rootView.addView(view);

		if (animation) {
			view.setAlpha(0f);
			view.animate().alpha(1f);
		}
		if (windowInsets != null) {
			dispatchInsets(windowInsets);
		}
	}

	protected void onViewReady() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		onViewReady();
		// Registration follows onViewReady, and the bus is created here if the subclass never
		// asked for it.
		EventBus.getInstance().register(ensureEventBus());
	}

	/**
	 * Created lazily so getEventBus can be called before onViewCreated and still return the same
	 * instance that is later registered.
	 */
	private MutableEventBus ensureEventBus() {
		if(eventBus == null) {
			eventBus = EventBusFactory.createEventBus();
		}

		return eventBus;
	}

	public EventBusContract getEventBus() {
		return ensureEventBus();
	}

	protected ContextHolder getContextHolder() {
		// Returns null when the host activity is not a ContextHolder.
		return this.getActivity() instanceof ContextHolder?(ContextHolder)this.getActivity():null;
	}

	public PermissionActivity getPermissionActivity() {
		// Throws ClassCastException when the host activity is not a PermissionActivity.
		return (PermissionActivity)this.getActivity();
	}

	/**
	 * A null tag makes the presenter its own key. An existing tag keeps its first presenter, yet
	 * the new presenter still receives the stored insets.
	 */
	protected void registerPresenter(BasePage presenter, Object tag) {
		if(childPresenters == null) {
			childPresenters = new HashMap();
		}

		if(tag == null) {
			tag = presenter;
		}

		if(!childPresenters.containsKey(tag)) {
			childPresenters.put(tag, presenter);
		}

		if(windowInsets != null) {
			presenter.applyWindowInsets(windowInsets);
		}
	}

	public enum ContentType {RECIPES, USERS}
}
