/*
 * Shows and edits the signed-in user's profile. Fields are filled from the session user, and edits
 * stay in the views, in a calendar and in a gender code until saveProfile sends them; the server's
 * reply then replaces the session user. The avatar flow runs through a permission check, a popup
 * menu, the gallery or camera, a square crop and an upload with a progress dialog. photoUri
 * carries the file between those steps. The page also listens on the fragment's event bus and
 * refills its fields when another source reports profile or credential changes.
 */
package ru.caldelin.patee.fragment.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.EventBus;

import app.imaging.EditTextUtils;
import app.imaging.FilePathUtils;
import app.imaging.MediaUtils;

import app.state.UserSession;

import ru.caldelin.android.view.BasePage;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.PictureResult;
import ru.caldelin.patee.model.rpc.UserResult;

public class ProfilePage extends BasePage implements EventBus.Subscriber, PopupMenu.OnMenuItemClickListener {

	@BindView(R.id.dob)
	TextView   dob;
	@BindView(R.id.lastName)
	TextView   lastName;
	@BindView(R.id.firstName)
	TextView   firstName;
	@BindView(R.id.gender)
	TextView   gender;
	@BindView(R.id.nickName)
	TextView   nickName;
	@BindView(R.id.location)
	TextView   location;
	@BindView(R.id.about)
	TextView   about;
	@BindView(R.id.email)
	TextView   email; @BindView(R.id.emailRow) View      emailRow;
	@BindView(R.id.password)
	TextView   password;
	@BindView(R.id.userpic)
	ImageView  userpic;
	@BindView(R.id.webSite)
	TextView   webSite;
	/**
	 * Holds the camera capture target first; startCrop then overwrites it with the crop output
	 * file, which uploadPicture reads.
	 */
	private Uri                                        photoUri;
	private BootstrapFragment                          fragment;
	/**
	 * Parses and writes the server date form, for example 1990-03-05. The views show the locale's
	 * own date format instead.
	 */
	private DateFormat                                 dateFormat;
	/**
	 * Holds the chosen date of birth, and saveProfile sends this value. If the stored date cannot
	 * be parsed, the calendar keeps whatever it held before, which at first is the moment the page
	 * was built.
	 */
	private Calendar                                   calendar;
	/**
	 * Holds 'm' or 'f' after a choice in onGender, otherwise the user's stored code; saveProfile
	 * sends it as is.
	 */
	private char                                       genderCode;
	private final ActivityResultLauncher cropLauncher;
	private final ActivityResultLauncher galleryLauncher;
	private final ActivityResultLauncher cameraLauncher;

	/**
	 * The launchers are registered here because the activity-result API only accepts registration
	 * before the fragment is started. The page must therefore be built early in the fragment's
	 * lifecycle.
	 */
	public ProfilePage (ViewGroup container, BootstrapFragment fragment) {
		super(inflate(R.layout.page_profile, container));
		// Регистрируем лаунчеры при любом API
		galleryLauncher =
				fragment.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this :: onGalleryResult);
		cameraLauncher =
				fragment.registerForActivityResult(new ActivityResultContracts.TakePicture(), this :: onCameraResult);
		cropLauncher =
				fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this :: onCropResult);
		this.fragment = fragment;
		calendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		fragment.getEventBus().register(this);
		refresh();
	}

	/**
	 * The camera writes into the photoUri set in onMenuItemClick; on success that file becomes the
	 * crop input.
	 */
	private void onCameraResult (Boolean isSuccess) {
		if (isSuccess) startCrop(photoUri);
	}

	/**
	 * Any result other than RESULT_OK, such as a cancelled crop, leaves the picture unchanged.
	 */
	private void onCropResult (ActivityResult result) {
		if (result.getResultCode() == Activity.RESULT_OK) uploadPicture();
	}

	/**
	 * Called back by the permission request; when permission is refused, no menu is shown.
	 */
	private void showImageMenu (boolean isGranted) {
		if (isGranted) {
			PopupMenu popup = new PopupMenu(getContext(), userpic);
			popup.inflate(R.menu.context_image_menu);
			popup.setOnMenuItemClickListener(this);
			popup.show();
		}
	}
	
	private void refresh () {
		fillFields();
		User user = UserSession.getUser();
		// The image URL is the picture's path and file name joined with no separator.
		Api.loadImage(userpic, user.picture.path + user.picture.pic, null);
	}
	
	private void fillFields () {
		User user = UserSession.getUser();
		genderCode = user.gender;
		firstName.setText(user.firstName);
		lastName.setText(user.lastName);
		try {
			// A parse failure is swallowed: dob keeps its previous text and calendar its previous
			// value.
			calendar.setTime(dateFormat.parse(user.dob));
			dob.setText(DateFormat.getDateInstance().format(calendar.getTime()));
		} catch (Exception e) {}
		// An unknown gender leaves the view's current text untouched.
		if (!user.isGenderUnknown())
			gender.setText(getContext().getString(user.isFemale() ? R.string.genderF :
					R.string.genderM));
		location.setText(user.location);
		webSite.setText(user.webSite);
		about.setText(user.about);
		// The mask only appears for password-protected accounts; otherwise the view keeps its
		// layout text.
		if (UserSession.getUser().passwordProtected) password.setText("••••••");
		nickName.setText(UserSession.getUser().nickName);
		email.setText(user.email);
		// A confirmed email disables the row and drops the email click handler. An unconfirmed one
		// makes the email text open the email page.
		if (user.emailConfirmed) {
			emailRow.setOnClickListener(null);
			emailRow.setClickable(false);
			email.setOnClickListener(null);
		} else email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				MainActivity.getMainController().openEmailPage();
			}
		});
	}
	
	private void uploadPicture () {
		// When no existing file backs photoUri, the result is null and the upload is skipped
		// without notice.
		final File file = FilePathUtils.getExistingFile(getContext(), photoUri);
		if (file != null) {
			final ProgressDialog dialog = new ProgressDialog(getContext());
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setTitle(getContext().getString(R.string.pleaseWait));
			dialog.setMessage(getContext().getString(R.string.uploading));
			// The dialog cannot be cancelled, so it closes only through onFinish.
			dialog.setCancelable(false);
			dialog.show();
			// The timeout is 60000 ms, one minute. UploadProgressListener moves the bar and
			// switches the dialog to a processing state once all bytes are sent.
			Api.call(fragment.getActivity(), "users/picture/", PictureResult.class)
					.timeout(60000).param("image", file)
					.uploadProgress(new UploadProgressListener(this, dialog))
					.callback(new Api.Callback<PictureResult>() {

						@Override
						public void onFinish () {
							dialog.dismiss();
						}

						@Override
						public void onSuccess (PictureResult result) {
							// Stores the new picture in the session and reloads the avatar from
							// the returned path and file name.
							UserSession.updatePicture(result.picture, this);
							Api.loadImage(userpic, result.picture.path + result.picture.pic,
									null);
						}
					}).execute();
		}
	}

	private void startCrop (Uri uri) {
		// The crop output goes to a fresh media file, so uploadPicture reads the cropped image
		// from photoUri, not from the input uri.
		photoUri = Uri.fromFile(MediaUtils.createMediaFile(getContext(), MediaUtils.MediaType.MEDIA_TYPE_IMAGE));
		// The crop is square, at most 512 by 512 pixels.
		cropLauncher.launch(com.soundcloud.android.crop.Crop.of(uri, photoUri)
				.asSquare().withMaxSize(512, 512)
				.getIntent(getContext()));
	}

	private void prepareHost () {
		fragment.hideKeyboard();
	}

	private void onGalleryResult (Uri uri) {
		if (uri != null) startCrop(uri);
	}
	
	public void saveProfile () {
		prepareHost();
		// dob is sent from calendar, not from the view text, in the yyyy-MM-dd form, for example
		// 1990-03-05.
		Api.call(fragment.getActivity(), "users/profile/", UserResult.class)
				.param("about", EditTextUtils.getTextOrNull(about.getText(), null))
				.param("dob", dateFormat.format(calendar.getTime()))
				.param("gender", genderCode)
				.param("firstName", EditTextUtils.getTextOrNull(firstName.getText(), null))
				.param("lastName", EditTextUtils.getTextOrNull(lastName.getText(), null))
				.param("location", EditTextUtils.getTextOrNull(location.getText(), null))
				.param("webSite", EditTextUtils.getTextOrNull(webSite.getText(), null))
				.callback(new Api.Callback<UserResult>() {
					@Override
					public void onSuccess (UserResult result) {
						Toast.makeText(getContext(), R.string.dataUpdated, Toast.LENGTH_SHORT).show();
						// The page passes itself as the source because onEvent ignores events
						// whose first element is this page. The fields are then refilled directly,
						// but only while the fragment is attached.
						UserSession.replaceUser(result.user, ProfilePage.this);
						if (!fragment.isDetached()) fillFields();
					}
				}).execute();
	}
	
	@Override
	public void applyWindowInsets (WindowInsetsCompat windowInsets) {
		AppUtils.applyBottomInset(rootView, windowInsets, true);
	}
	
	@Override
	public void onEvent (EventBus.Triple event) {
		// Skips events from this page itself, since saveProfile already refills the fields after
		// its own update.
		if (event.second == User.EventType.ME_CHANGED && event.first != this) {
			User.Changes changes = (User.Changes) event.third;
			if (changes.profile || changes.credentials) fillFields();
		}
	}
	
	@SuppressWarnings("unused")
	@OnClick
	void onDeleteAccount () {
		MainActivity.getMainController().openAccountDeletion();
	}

	@SuppressWarnings("unused")
	@OnClick
	void onDob () {
		prepareHost();
		new DatePickerDialog(getContext(),
				new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet (DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based like Calendar.MONTH, so monthOfYear goes in
				// unchanged. Only calendar and the shown text change here; nothing is sent until
				// saveProfile.
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				dob.setText(DateFormat.getDateInstance().format(calendar.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	@SuppressWarnings("unused")
	@OnClick
	void onGender () {
		prepareHost();
		new AlertDialog.Builder(getContext()).setTitle(R.string.gender)
				.setItems(new String[]{getContext().getString(R.string.genderM),
								getContext().getString(R.string.genderF)},
						new DialogInterface.OnClickListener() {
							public void onClick (DialogInterface dialog, int which) {
								// The indexes follow the item order: 0 is male and 1 is female.
								// Any other value changes nothing.
								switch (which) {
									case 0:
										genderCode = 'm';
										gender.setText(R.string.genderM);
										break;
									case 1:
										genderCode = 'f';
										gender.setText(R.string.genderF);
										break;
								}
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public boolean onMenuItemClick (MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_getImageFromGallery: {
				MediaUtils.launchImagePicker(galleryLauncher);
				return true;
			}
			case R.id.action_getImageFromCamera: {
				// photoUri must be set before the camera returns, because onCameraResult crops
				// from it.
				photoUri = MediaUtils.takePhoto(fragment.getContext(), cameraLauncher);
				return true;
			}
			default: return false;
		}
	}

	@SuppressWarnings("unused")
	@OnClick
	void onNickName () {
		User user = UserSession.getUser();
		// An account with neither a nickname nor a password is sent to the account page first;
		// otherwise the nickname page opens.
		if (user.nickName == null && !user.passwordProtected)
			MainActivity.getMainController().openAccountPage();
		else MainActivity.getMainController().openNickNamePage();
	}

	@SuppressWarnings("unused")
	@OnClick
	void onPassword () {
		User user = UserSession.getUser();
		// This uses the same rule as onNickName: without a nickname or a password the account page
		// opens, otherwise the password page does.
		if (user.nickName == null && !user.passwordProtected)
			MainActivity.getMainController().openAccountPage();
		else MainActivity.getMainController().openPasswordPage();
	}

	@SuppressWarnings("unused")
	@OnClick
	void onUserpic () {
		prepareHost();
		// showImageMenu receives whether the image permission was granted.
		fragment.getPermissionActivity().requestImagePermission(this :: showImageMenu);
	}
}
