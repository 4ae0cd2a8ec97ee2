/*
 * Runs a two-page sign-up form in a ViewPager: page 0 has login, email, password and terms
 * acceptance, page 1 has first and last name, promo code and userpic. Forward, done, the buttons
 * and the keyboard actions reach page changes or the auth/register/ call through
 * WelcomeController.whenReady. The call carries a recaptcha signup token and RegistrationCallback
 * handles its reply. A userpic is picked from the gallery or camera, cropped to a square, and its
 * Uri is kept on page2 for the callback to upload. The options menu swaps done and forward by
 * page, and back steps to the previous page.
 */
package ru.caldelin.patee.fragment.welcome;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.imaging.MediaUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.recaptcha.RecaptchaAction;
import com.soundcloud.android.crop.Crop;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.activity.WelcomeController;
import ru.caldelin.patee.model.rpc.UserResult;
import ru.caldelin.patee.widget.TextInputLayout1;

public class RegisterFragment extends BootstrapFragment {
	private ViewPager pager;
	private Page1ViewHolder page1;
	/**
	 * Package-visible because RegistrationCallback reads page2.userpicUri when registration
	 * succeeds.
	 */
	Page2ViewHolder page2;
	
	/**
	 * The launchers are field initializers so they are registered before the fragment is created,
	 * as the activity result API requires; the gallery picker reports null when nothing was
	 * chosen.
	 */
	private final ActivityResultLauncher galleryLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::onImagePicked);
	/**
	 * TakePicture writes into the Uri given at launch and reports only whether it succeeded, so
	 * the target Uri is remembered in pendingUri.
	 */
	private final ActivityResultLauncher cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onCameraResult);
	private final ActivityResultLauncher cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCropResult);
	/**
	 * Holds the camera target file first and then the crop output file; each step of a pick
	 * overwrites it.
	 */
	private Uri pendingUri;
	
	// Shows the page holding the field the server rejected and focuses that field.
	final void showFieldError(String name, Runnable resume) {
		// A result without a code string changes nothing.
		if (name == null) return;
		
		TextInputLayout1 field;
		// Names match the parameter names sent by sendRegistration; the first four belong to page
		// 0 and the rest to page 1.
		switch (name) {
			case "password":
				pager.setCurrentItem(0);
				field = page1.password;
				break;
			case "nickName":
				pager.setCurrentItem(0);
				field = page1.login;
				break;
			case "email":
				pager.setCurrentItem(0);
				field = page1.email;
				break;
			case "tosAccepted":
				pager.setCurrentItem(0);
				// The terms box has no text field to focus, so resume is queued on whenReady
				// instead; RegistrationCallback passes a resubmission of the form here.
				WelcomeController.getInstance().whenReady(resume);
				return;
			case "promoCode":
				pager.setCurrentItem(1);
				field = page2.promoCode;
				break;
			case "firstName":
				pager.setCurrentItem(1);
				field = page2.firstName;
				break;
			case "lastName":
				pager.setCurrentItem(1);
				field = page2.lastName;
				break;
			// Unknown names leave the page and the keyboard as they are.
			default:
				return;
		}
		showKeyboard(field.getEditText());
	}
	
	private void startCrop(Uri uri) {
		// The crop writes into a new image file, square and at most 512 by 512 pixels, and
		// pendingUri points to it so onCropResult can show the result.
		pendingUri = Uri.fromFile(MediaUtils
				.createMediaFile(getContext(), MediaUtils.MediaType.MEDIA_TYPE_IMAGE));
		cropLauncher.launch(Crop.of(uri, pendingUri)
				.asSquare().withMaxSize(512, 512)
				.getIntent(getContext()));
	}
	
	private void onImagePicked(Uri imageUri) {
		if (imageUri != null) startCrop(imageUri);
	}
	
	/**
	 * The current pendingUri is passed by value, so startCrop can replace it with the crop target
	 * without losing the photo it crops.
	 */
	private void onCameraResult(Boolean ok) {
		if (ok) startCrop(pendingUri);
	}
	
	private void onCropResult(ActivityResult result) {
		// Any other result code, such as a cancelled crop, keeps the previous userpic.
		if (result.getResultCode() == Activity.RESULT_OK) {
			page2.setUserpic(pendingUri);
		}
	}
	
	private void sendRegistration() {
		// Checks the terms box before its state is read for tosAccepted; the box's change listener
		// still decides whether it stays checked.
		page1.tosAcceptedChk.setChecked(true);
		
		// The request handler shows the loading state, and submitForm returns early while it is
		// active, so a second tap cannot send twice.
		Api.callFrom(this, "auth/register/", UserResult.class)
				.loading(WelcomeController.getInstance().getRequestHandler())
				.recaptcha(RecaptchaAction.SIGNUP)
				.param("nickName", page1.login.getEditText().getText())
				.param("password", page1.password.getEditText().getText())
				.param("firstName", page2.firstName.getEditText().getText())
				.param("lastName", page2.lastName.getEditText().getText())
				.param("email", page1.email.getEditText().getText())
				.param("promoCode", page2.promoCode.getEditText().getText())
				.param("tosAccepted", page1.tosAcceptedChk.isChecked())
				.callback(new RegistrationCallback(this))
				.execute();
	}
	
	private void advancePage() {
		page1.tosAcceptedChk.setChecked(true);
		
		// Steps forward only while a following page view is present; from page 0, 0 + 1 < 2 moves
		// to page 1, while on page 1, 2 < 2 fails and nothing happens.
		if (pager.getCurrentItem() + 1 < pager.getChildCount()) {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
	}
	
	final void submitForm() {
		// Repeated submits are ignored while a request is still running.
		if (WelcomeController.getInstance().getRequestHandler().isActive()) return;
		hideKeyboard();
		// Sending waits until WelcomeController is ready, as forward paging does through
		// requestNextPage.
		WelcomeController.getInstance().whenReady(this::sendRegistration);
	}
	
	private void requestNextPage() {
		WelcomeController.getInstance().whenReady(this::advancePage);
	}
	
	@Override
	protected void onViewReady() {
		WelcomeController.getInstance().ensureTermsLoaded();
	}
	
	@Override
	public boolean shouldInterceptBack() {
		// Back is consumed by moving to the previous page; on page 0 it is left to the default
		// handling.
		if (pager.getCurrentItem() > 0) {
			pager.setCurrentItem(pager.getCurrentItem() - 1);
			return true;
		}
		return false;
	}
	
	public RegisterFragment() {
		// The title comes from MainActivity's resources because the fragment is not attached to a
		// context yet when it is constructed.
		setTitle(MainActivity.getInstance().getString(R.string.join));
		setHasOptionsMenu(true);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_getImageFromCamera:
				// takePhoto is given cameraLauncher and returns the target Uri, which
				// onCameraResult later hands to the crop.
				pendingUri = MediaUtils.takePhoto(getContext(), cameraLauncher);
				return true;
			case R.id.action_getImageFromGallery:
				MediaUtils.launchImagePicker(galleryLauncher);
				return true;
			default:
				return false;
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.done_refresh_next_actions_menu, menu);
		AppUtils.applyActionIcons(menu, getContextHolder().getContext());
		
		// With two pages, done shows on page 1 and forward on page 0; before the view exists pager
		// is null, so forward shows.
		if (pager != null
				&& (pager.getCurrentItem() + 1) == pager.getAdapter().getCount()) {
			menu.findItem(R.id.action_done).setVisible(true);
			menu.findItem(R.id.action_forward).setVisible(false);
		} else {
			menu.findItem(R.id.action_done).setVisible(false);
			menu.findItem(R.id.action_forward).setVisible(true);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		// The root of the inflated layout is the ViewPager itself, so it is also the view returned
		// below.
		pager = (ViewPager) inflater.inflate(R.layout.fragment_register, container, false);
		bindViews(pager);
		
		pager.setAdapter(new PagerAdapter() {
			
			
			@Override
			public int getCount() {
				return 2;
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				switch (position) {
					case 0:
						// Each page view is built once, cached in page1/page2 and added while it
						// is in no pager. The holders therefore keep their views when the user
						// pages back and forth, and when the fragment's view is made again.
						if (page1 == null) {
							page1 = new Page1ViewHolder(container);
						}
						if (page1.root.getParent() == null) {
							container.addView(page1.root);
						}
						return page1.root;
					case 1:
						if (page2 == null) {
							page2 = new Page2ViewHolder(container);
						}
						if (page2.root.getParent() == null) {
							container.addView(page2.root);
						}
						return page2.root;
				}
				// Positions other than 0 and 1 get no page view.
				return null;
			}
			
			// Left empty so both pages stay in the pager and keep typed text while off screen;
			// onDestroyView detaches them instead.
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			}
			
		});
		
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// Rebuilds the menu so onCreateOptionsMenu can swap done and forward for the new
				// page.
				getActivity().invalidateOptionsMenu();
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		return pager;
	}
	
	@Override
	public void onDestroyView() {
		// The cached pages leave this pager, so the next view's pager takes them.
		pager.removeAllViews();
		super.onDestroyView();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Done submits and consumes the event; forward requests the next page but still returns
		// false.
		if (item.getItemId() == R.id.action_done) {
			submitForm();
			return true;
		} else if (item.getItemId() == R.id.action_forward) {
			requestNextPage();
		}
		
		return false;
	}
	
	/**
	 * Views of page 0, built once by instantiateItem and reused while the fragment lives,
	 * including across view recreation.
	 */
	class Page1ViewHolder {
		@BindView(R.id.login)
		TextInputLayout1 login;
		@BindView(R.id.email)
		TextInputLayout1 email;
		@BindView(R.id.password)
		TextInputLayout1 password;
		@BindView(R.id.tosAccepted)
		AppCompatCheckBox tosAcceptedChk;
		private View root;
		
		private Page1ViewHolder(ViewGroup container) {
			root = getActivity().getLayoutInflater().inflate(R.layout.page_register_1, container, false);
			ButterKnife.bind(this, root);
			
			AppUtils.addInputFilter(login.getEditText(), new InputFilter() {
				// Login keeps only the letters a to z in either case, digits and the hyphen;
				// anything else typed or pasted is dropped.
				private final Pattern pattern = Pattern.compile("[^-0-9a-z]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					Matcher m = pattern.matcher(source);
					m.region(start, end);
					// Returning null accepts the input as it is; otherwise the source comes back
					// without the disallowed characters, so typing "ab c" enters "abc".
					if (m.find()) {
						m.region(start, end);
						return m.replaceAll("");
					}
					return null;
				}
			});
			AppUtils.addInputFilter(password.getEditText(), new InputFilter() {
				// Password drops all whitespace, so pasting "ab cd" enters "abcd".
				private final Pattern pattern = Pattern.compile("[\\s]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					Matcher m = pattern.matcher(source);
					m.region(start, end);
					if (m.find()) {
						m.region(start, end);
						return m.replaceAll("");
					}
					return null;
				}
			});
			
			// Next on the password keyboard jumps straight to page 1, without waiting on
			// whenReady.
			password.getEditText().setOnEditorActionListener(this::onPasswordEditorAction);
			
			WelcomeController controller = WelcomeController.getInstance();
			// The box starts checked only if the controller's transition is already done, and
			// onTosToggled keeps the two in step after that.
			tosAcceptedChk.setChecked(controller.isTransitionDone());
			tosAcceptedChk.setOnCheckedChangeListener((button, checked) ->
					onTosToggled(controller, button, checked));
		}
		
		private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				// Returning true consumes the Next action, so the keyboard does not move focus as
				// well.
				pager.setCurrentItem(1);
				return true;
			}
			return false;
		}
		
		@OnClick
		void onContinue() {
			requestNextPage();
		}
		
		private void checkTosBox(CompoundButton button) {
			// The re-check is skipped if the fragment was detached while it waited for whenReady.
			if (RegisterFragment.this.isAdded()) {
				button.setChecked(true);
			}
		}
		
		private void onTosToggled(WelcomeController controller, CompoundButton button, boolean checked) {
			// Once the transition is done, the box just writes its state to the controller. Before
			// that, a check is undone at once and checkTosBox checks it again when whenReady
			// fires. Undoing the check fires this listener once more with false, which queues
			// another re-check.
			if (controller.isTransitionDone()) {
				controller.setTransitionDone(checked);
			} else {
				if (checked) button.setChecked(false);
				controller.whenReady(() -> checkTosBox(button));
			}
		}
	}
	
	/**
	 * Views of page 1 plus the chosen userpic, built once like page 0.
	 */
	class Page2ViewHolder {
		@BindView(R.id.firstName)
		TextInputLayout1 firstName;
		@BindView(R.id.lastName)
		TextInputLayout1 lastName;
		@BindView(R.id.inviteCode)
		TextInputLayout1 promoCode;
		@BindView(R.id.userpicPlace)
		View userpicPlace;
		@BindView(R.id.userpic)
		ImageView userpic;
		
		/**
		 * Set only after a crop succeeds and null until then; RegistrationCallback looks up the
		 * file behind it when registration succeeds.
		 */
		Uri userpicUri;
		private View root;
		
		private Page2ViewHolder(ViewGroup container) {
			root = getActivity().getLayoutInflater().inflate(R.layout.page_register_2, container, false);
			ButterKnife.bind(this, root);
			
			// Builds the camera and gallery menu, whose choices reach
			// RegisterFragment.onContextItemSelected.
			userpicPlace.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				
				@Override
				public void onCreateContextMenu(ContextMenu menu, View anchor, ContextMenu.ContextMenuInfo info) {
					menu.setHeaderTitle(R.string.loadUserpic);
					getActivity().getMenuInflater().inflate(R.menu.context_image_menu, menu);
				}
			});
			
			InputFilter nameFilter = new InputFilter() {
				// Names keep word characters, digits, hyphen, apostrophe and dot; one filter
				// instance serves both name fields.
				private final Pattern pattern = Pattern.compile("[^-\\w\\d'.]",
						Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					Matcher m = pattern.matcher(source);
					m.region(start, end);
					if (m.find()) {
						m.region(start, end);
						return m.replaceAll("");
					}
					return null;
				}
			};
			AppUtils.addInputFilter(firstName.getEditText(), nameFilter);
			AppUtils.addInputFilter(lastName.getEditText(), nameFilter);
			
			promoCode.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// The promo code ends the last page, so Next submits the form.
					if (actionId == EditorInfo.IME_ACTION_NEXT) {
						submitForm();
						return true;
					}
					return false;
				}
			});
		}
		
		@OnClick
		void changeUserpic() {
			// Hides the keyboard and asks for image permission; the menu opens only when
			// showUserpicMenu is told permission was granted.
			hideKeyboard();
			getPermissionActivity().requestImagePermission(this::showUserpicMenu);
		}
		
		private void showUserpicMenu(boolean granted) {
			if (granted) userpic.showContextMenu();
		}
		
		/**
		 * Called from onCropResult with the cropped file's Uri; the preview and the Uri used for
		 * upload change together.
		 */
		private void setUserpic(Uri userpic) {
			this.userpicUri = userpic;
			this.userpic.setImageURI(userpic);
		}
		
		@OnClick
		void onDone() {
			submitForm();
		}
	}
}
