/*
 * Process-wide helpers that share state filled once by init: the Application, its Android ID, a
 * typeface, the pixel size of the first display, a narrow-screen flag and a map from menu item ids
 * to font-icon glyph strings. The rest are stateless helpers for the keyboard, window insets, unit
 * conversion, the clipboard, opening the store and posting to the main thread. init must run
 * before anything that reads application or actionIcons, such as openAppInStore, applyActionIcons
 * and the copy methods. Before init the getters return null or false. Insets stored on a
 * BootstrapFragment reach hasBottomInset and applyBottomInset.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.shamanland.fonticon.FontIconDrawable;

import java.util.Arrays;
import java.util.List;

import ru.caldelin.patee.R;

public abstract class AppUtils {
	/**
	 * Fixed, unmodifiable list of selectable UI languages, each a tag plus its name written in
	 * that language; listOf rejects null entries.
	 */
	private static final List languages = ListUtils.listOf(new Language("en", "English"), new Language("ru", "Русский"), new Language("uk", "Українська"));

	/**
	 * Maps menu item ids to glyph strings drawn by FontIconDrawable; initActionIcons fills it
	 * during init and applyActionIcons reads it.
	 */
	private static SparseArray actionIcons;
	private static Application application;
	private static Typeface typeface;
	private static String screenSize;
	private static String androidId;
	/**
	 * Read from the narrow_screen boolean resource at init time, so it reflects whichever resource
	 * qualifiers matched then.
	 */
	private static boolean narrowScreen;

	/**
	 * True only when the insets report a visible soft keyboard; null insets, as before any have
	 * been received, count as no inset.
	 */
	public static boolean hasBottomInset(WindowInsetsCompat windowInsets) {
		return windowInsets != null && windowInsets.isVisible(WindowInsetsCompat.Type.ime());
	}

	public static boolean fragmentHasBottomInset(BootstrapFragment fragment) {
		return hasBottomInset(fragment.getWindowInsets());
	}

	/**
	 * Appends the filter after any filters already on the field instead of replacing them; e.g.
	 * with two existing filters the new array has length 3 and the filter sits at index 2.
	 */
	public static void addInputFilter(EditText editText, InputFilter filter) {
		if (editText.getFilters() == null || editText.getFilters().length == 0) {
			editText.setFilters(new InputFilter[]{filter});
		} else {
			InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
			filters[editText.getFilters().length] = filter;
			editText.setFilters(filters);
		}
	}

	public static String getAndroidId() {
		return androidId;
	}

	/**
	 * Every static field is filled here. The screen size is built from the metrics of the first
	 * display DisplayManager lists, giving a string such as "1080x2340".
	 */
	public static void init(Application app, Typeface typeface) {
		application = app;
		androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
		AppUtils.typeface = typeface;

		// Must come after application is assigned, because the glyph strings are read through its
		// resources.
		initActionIcons();

		DisplayMetrics metrics = new DisplayMetrics();
		DisplayManager displayManager = (DisplayManager) application.getSystemService(Context.DISPLAY_SERVICE);
		Display display = displayManager.getDisplays()[0];
		display.getMetrics(metrics);

		screenSize = String.valueOf(metrics.widthPixels) + "x" + metrics.heightPixels;
		narrowScreen = application.getResources().getBoolean(R.bool.narrow_screen);
	}

	public static List getLanguages() {
		return languages;
	}

	/**
	 * The tag comes from a string resource, so it follows whichever localized values the given
	 * context resolves.
	 */
	public static String getLocaleTag(Context context) {
		return context.getString(R.string.localeTag);
	}

	public static Typeface getTypeface() {
		return typeface;
	}

	/**
	 * Does nothing when no view has focus, because the window token is taken from the focused
	 * view.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null) {
			View view = activity.getCurrentFocus();
			if(view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public static InputMethodManager getInputMethodManager(Activity activity) {
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Focus is requested first so the input method has this view to attach to when it is asked to
	 * show.
	 */
	public static void showSoftInput(Activity activity, final View view) {
		view.requestFocus();
		InputMethodManager imm = getInputMethodManager(activity);
		if(imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void setLightStatusBar(Window window, boolean lightColors) {
		WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
		controller.setAppearanceLightStatusBars(lightColors);
	}

	/**
	 * The cast truncates toward zero: 1.5 dp at density 2.0 gives 3, but 0.3 dp at density 3.0
	 * gives 0.9, which becomes 0.
	 */
	public static int dpToPx(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}

	/**
	 * Unlike dpToPx, the result also scales with the user's font size setting; it truncates the
	 * same way.
	 */
	public static int spToPx(float sp, Context context) {
		Resources resources = context.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
	}

	/**
	 * Replaces the view's bottom padding with the navigation bar height, or with the keyboard
	 * height when ime is set and the keyboard is taller, and returns that value; the other
	 * paddings are kept. E.g. nav 48 and ime 700 gives 700; with ime false it gives 48.
	 */
	public static int applyBottomInset(View view, final WindowInsetsCompat windowInsets, boolean ime) {
		int bottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
		if (ime) {
			bottom = Math.max(bottom, windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom);
		}
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
		return bottom;
	}

	public static boolean isEmulator() {
		return "goldfish".equals(Build.HARDWARE);
	}

	/**
	 * Tries the store app's market URI first, and retries with the store's web page if no activity
	 * handles that URI. Any other exception from the first attempt is ignored.
	 */
	public static void openAppInStore(Activity activity) {
		String name = application.getPackageName();
		try {
			Uri marketUri = Uri.parse("market://details?id=" + name);
			Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			Uri httpUri = Uri.parse("http://play.google.com/store/apps/details?id=" + name);
			Intent httpIntent = new Intent(Intent.ACTION_VIEW, httpUri);
			activity.startActivity(httpIntent);
		} catch (Exception ignored) {
		}
	}

	public static boolean isNarrowScreen() {
		return narrowScreen;
	}

	public static String getScreenSize() {
		return screenSize;
	}

	/**
	 * Only items that have no icon and whose id is in actionIcons get one: the glyph is tinted
	 * with the theme's colorControlNormal and sized from ab_font_icon_size. Submenus are handled
	 * recursively, so nested items are covered too. Requires init, which builds actionIcons.
	 */
	public static void applyActionIcons(Menu menu, Context context) {
		for(int i = 0; i < menu.size(); i++) {
			MenuItem menuItem = menu.getItem(i);
			if(menuItem.getIcon() == null) {
				String iconRes = (String)actionIcons.get(menuItem.getItemId());
				if(iconRes != null) {
					TypedValue value = new TypedValue();
					context.getTheme().resolveAttribute(android.R.attr.colorControlNormal, value, true);

					FontIconDrawable colorIcon = new FontIconDrawable();
					colorIcon.setTextColor(value.data);
					colorIcon.setTextSize(application.getResources().getDimension(R.dimen.ab_font_icon_size));
					colorIcon.setText(iconRes);
					menuItem.setIcon(colorIcon);
				}
			}

			if(menuItem.hasSubMenu()) {
				applyActionIcons(menuItem.getSubMenu(), context);
			}
		}
	}

	/**
	 * On the main thread r runs at once and finishes before this returns; from any other thread it
	 * is queued on the main looper and runs later.
	 */
	public static void runOnMainThread(Runnable r) {
		Looper main = Looper.getMainLooper();
		if(main == Looper.myLooper()) {
			r.run();
		} else {
			Handler handler = new Handler(main);
			handler.post(r);
		}
	}

	/**
	 * Always posts to the main looper, even when called from it, so r never runs before this
	 * returns; delay is in milliseconds.
	 */
	public static void runDelayed(Runnable r, long delay) {
		Looper main = Looper.getMainLooper();
		Handler handler = new Handler(main);
		handler.postDelayed(r, delay);
	}

	public static void setRefreshColors(Context context, SwipeRefreshLayout refreshLayout) {
		refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.colorAccent));
	}

	/**
	 * Needs init, since the label string is resolved through the stored application.
	 */
	public static void copyTextWithLabelRes(int labelRes, CharSequence text) {
		String label = application.getString(labelRes);

		copyText(label, text);
	}

	/**
	 * Exceptions are swallowed, so callers get no signal when the clipboard was not set.
	 */
	public static void copyText(CharSequence label, CharSequence text) {
		try {
			ClipboardManager clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(label, text);
			clipboardManager.setPrimaryClip(clip);
		} catch (Exception ignored) {
		}
	}

	public static void copyUriWithLabelRes(int labelRes, String text) {
		String label = application.getString(labelRes);

		copyUriWithLabel(label, text);
	}

	/**
	 * Stores the text as a raw URI clip rather than plain text; as with copyText, exceptions are
	 * ignored.
	 */
	public static void copyUriWithLabel(CharSequence label, String uriText) {
		try {
			ClipboardManager clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
			Uri uri = Uri.parse(uriText);
			ClipData clip = ClipData.newRawUri(label, uri);
			clipboardManager.setPrimaryClip(clip);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Several copy actions share one glyph; any id not put here gets no icon from
	 * applyActionIcons.
	 */
	private static void initActionIcons() {
		actionIcons = new SparseArray();
		actionIcons.put(R.id.action_done, application.getResources().getString(R.string.ic_check));
		actionIcons.put(R.id.action_search, application.getResources().getString(R.string.ic_magnify));
		actionIcons.put(R.id.action_refresh, application.getResources().getString(R.string.ic_refresh));
		actionIcons.put(R.id.action_settings, application.getResources().getString(R.string.ic_settings));

		actionIcons.put(R.id.action_playVideo, application.getResources().getString(R.string.ic_video_variant));

		actionIcons.put(R.id.action_share, application.getResources().getString(R.string.ic_share_variant));
		actionIcons.put(R.id.action_delete, application.getResources().getString(R.string.ic_delete));
		actionIcons.put(R.id.action_upload, application.getResources().getString(R.string.ic_upload));

		actionIcons.put(R.id.action_copy, application.getResources().getString(R.string.ic_content_copy));
		actionIcons.put(R.id.action_copyLink, application.getResources().getString(R.string.ic_content_copy));
		actionIcons.put(R.id.action_copyText, application.getResources().getString(R.string.ic_content_copy));
		actionIcons.put(R.id.action_forward, application.getResources().getString(R.string.ic_arrow_right));
		actionIcons.put(R.id.action_sort, application.getResources().getString(R.string.ic_sort));
		actionIcons.put(R.id.action_invite_fiends, application.getResources().getString(R.string.ic_account_multiple_plus));

	}

	/**
	 * Resolves the theme's actionBarSize attribute to pixels, giving 0 when the theme does not
	 * define it; the TypedArray is recycled before returning.
	 */
	public static int getActionBarSize(Context context) {
		int[] attrs = new int[]{R.attr.actionBarSize};
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
		int size = ta.getDimensionPixelSize(0, 0);
		ta.recycle();
		return size;
	}

	/**
	 * Immutable pair of a language tag and a display name; the private constructor means only
	 * AppUtils creates instances.
	 */
	public static class Language {
		private final String tag;
		private final String name;

		private Language(String tag, String name) {
			this.tag = tag;
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getTag() {
			return tag;
		}
	}
}
