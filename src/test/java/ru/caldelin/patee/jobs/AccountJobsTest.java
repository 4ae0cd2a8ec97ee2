/*
 * Drives the account flows through AppTestCase the way a user would. It covers resuming a
 * remembered session, the terms before sign-in, and registering with a userpic from the gallery or
 * the camera. It also covers a rejected nick name, login, guest entry and the guest gate, VK login
 * with an invite code, and password restore. Assertions check the app side (UserSession, views,
 * main() becoming non-null once the welcome flow is done) and the stub server's stored accounts.
 */
package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthenticationResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.state.UserSession;
import ru.caldelin.patee.AppTestCase;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.fragment.welcome.RestorePasswordFragment;
import stubserver.State;
import stubserver.StubServer;

/** Signing in and up: J01–J07, the register form's field errors and the guest gate. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestCase {
    /**
     * Each test's VK result is cleared so that the next test in the same process does not find it.
     */
    @After
    public void forgetVkResult() {
        VK.setAuthenticationResult(null);
    }

    @Test
    public void resumeRememberedSessionAtStartUp() {
        startSignedIn("cook", "secret1");
        // The activity is taken through pause, stop and destroy so it ends before a second one is
        // built.
        controller.pause().stop().destroy();
        // A new process: nothing in memory but what the cookie store kept.
        UserSession.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The remembered user is loaded asynchronously, so the test waits for both the main
        // controller and a user.
        await(() -> main() != null && UserSession.getUser() != null);
        assertEquals("cook", UserSession.getUser().nickName);
        // A visible sign-out view shows that the screen, and not only UserSession, treats the user
        // as signed in.
        assertEquals(View.VISIBLE, view(R.id.signOut).getVisibility());
    }

    @Test
    public void readTermsAndAcceptThemBeforeSigningIn() {
        // The steps of signIn are taken by hand here so the terms popup can be read and closed
        // instead of accepted.
        start();
        click(R.id.join);
        click(R.id.signIn);
        type(R.id.login, "cook");
        type(R.id.password, "secret1");
        click(R.id.enter);
        await(() -> popup() != null);
        WebView terms = popup().getContentView().findViewById(R.id.webView);
        // The terms reach the WebView through loadDataWithBaseURL, which the shadow records.
        assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("Terms of service"));
        click(popup().getContentView().findViewById(R.id.close));
        // Closing the popup without agreeing must leave the app on the welcome screen with no
        // user.
        assertNull(main());
        assertNull(UserSession.getUser());

        // A second tap on enter shows the terms again, and accepting them completes the sign-in.
        click(R.id.enter);
        acceptTerms();
        await(() -> main() != null);
        assertEquals("cook", UserSession.getUser().nickName);
    }

    @Test
    public void registerWithUserpicFromGallery() throws IOException {
        // Mounted storage and the granted image permission let the userpic flow continue under
        // Robolectric.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        openRegisterSecondPage("newcook", "newcook@example.com", "newpass1");
        type(R.id.firstName, "Nina");

        click(R.id.userpicPlace);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(1); // "From gallery"
        ShadowActivity shadow = shadowOf(activity);
        // The app's gallery picker request is read from the shadow and answered with
        // receiveResult.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        File picked = new File(activity.getCacheDir(), "picked.png");
        writePicture(picked);
        // The picked picture is a real PNG in the cache folder, returned as the result's data URI.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the pick, the app starts a crop request; the test writes a PNG to its EXTRA_OUTPUT
        // path, as the crop screen would.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        click(R.id.btnDone);
        await(() -> main() != null);
        assertEquals("newcook", UserSession.getUser().nickName);
        // The stub server must have stored both the first name typed on the second page and a
        // picture.
        assertEquals("Nina", StubServer.account("newcook").firstName);
        assertNotNull(StubServer.account("newcook").pic);
        assertNotNull(UserSession.getUser().picture);
    }

    @Test
    public void userpicFromCameraIsCroppedSquare() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        openRegisterSecondPage("newcook", "newcook@example.com", "newpass1");
        click(R.id.userpicPlace);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "From camera"
        ShadowActivity shadow = shadowOf(activity);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's output URI is opened through the content resolver, the way a camera app
        // would write to it.
        try (OutputStream out = activity.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            writePicture(out);
        }
        // The result carries no data, because the picture is already at the output URI.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop is requested square (aspect 1 by 1), with max_x 512.
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.getIntExtra("aspect_y", 0));
        assertEquals(512, crop.getIntExtra("max_x", 0));
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertNotNull(((ImageView) view(R.id.userpic)).getDrawable());
    }

    @Test
    public void registerRejectedFieldIsShownAndFocused() {
        // "cook" already exists on the server (other tests sign in as it), so registering that
        // nick name is rejected.
        openRegisterSecondPage("cook", "other@example.com", "newpass1");
        click(R.id.btnDone);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This nick name is taken", ShadowToast.getTextOfLatestToast());
        // The rejected field is on the first page, so the pager must return to page 0 and focus
        // the login field there.
        assertEquals(0, find(ViewPager.class).getCurrentItem());
        assertTrue(((TextInputLayout) view(R.id.login)).getEditText().isFocused());
        assertNull(main());
    }

    @Test
    public void logInWithLoginAndPassword() {
        startSignedIn("cook", "secret1");
        assertEquals("cook", UserSession.getUser().nickName);
        // The drawer's cover is the user's cover, blurred at its own size (every stand-in picture is 8 by 6).
        ImageView cover = activity.findViewById(R.id.drawer).findViewById(R.id.cover);
        await(() -> cover.getDrawable() instanceof BitmapDrawable);
        // The width of 8 shows that the cover bitmap kept the picture's own size.
        assertEquals(8, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void enterAsGuest() {
        start();
        click(R.id.join);
        // The first join only opens the welcome screen, so main() is still null.
        assertNull(main());
        click(R.id.enterWithoutRegistering);
        await(() -> main() != null);
        assertTrue(UserSession.isGuest());
        // A guest still sees the join item.
        assertEquals(View.VISIBLE, view(R.id.join).getVisibility());
    }

    @Test
    public void guestIsAskedToJoinForAnAccountAction() {
        start();
        // Adding a recipe is an account action, so for a guest it opens a popup whose join leads
        // to the welcome screen.
        click(R.id.addRecipe);
        await(() -> popup() != null);
        click(popup().getContentView().findViewById(R.id.join));
        assertNull(main());
        assertNotNull(view(R.id.enterWithoutRegistering));
    }

    @Test
    public void logInWithVkAndFinishWithInviteCode() {
        // A successful VK authentication is set beforehand, and the VK button receives it when
        // tapped.
        VK.setAuthenticationResult(new VKAuthenticationResult.Success(
                new VKAccessToken(5005, "vk-token", "vk-secret", System.currentTimeMillis(), "vera@example.com", null, null)));
        start();
        click(R.id.join);
        click(R.id.signIn);
        click(R.id.btnViaVk);
        acceptTerms();
        // Finishing the VK sign-up asks for an invite code, which the server records on the
        // account.
        type(R.id.inviteCode, "COOK7");
        click(R.id.btnDone);
        await(() -> main() != null);
        // The account is looked up by the e-mail carried in the VK token.
        State.Account vera = StubServer.account("vera@example.com");
        assertEquals(vera.id, UserSession.getUser().id);
        assertTrue(vera.usedCodes.contains("COOK7"));
    }

    @Test
    public void restoreForgottenPassword() {
        start();
        click(R.id.join);
        click(R.id.signIn);
        click(R.id.restorePassword);
        // Fields are typed inside the restore form's own view, because pages under the top one
        // keep views that may share these ids.
        View form = page(RestorePasswordFragment.class).getView();
        type(form, R.id.email, "cook@example.com");
        click(R.id.btnContinue);
        // The server issues the code asynchronously, and the form shows the code field only
        // afterwards.
        await(() -> StubServer.restoreCode("cook@example.com") != null
                && form.findViewById(R.id.restoreCode).getVisibility() == View.VISIBLE);
        type(form, R.id.restoreCode, StubServer.restoreCode("cook@example.com"));
        type(form, R.id.password, "newsecret");
        click(R.id.btnContinue);
        await(() -> main() != null);
        assertEquals("cook", UserSession.getUser().nickName);
        // The server's stored password must now be the new one.
        assertEquals("newsecret", StubServer.account("cook").password);
    }

    /** From the start to the register form's second page, the terms accepted on the way. */
    private void openRegisterSecondPage(String login, String email, String password) {
        start();
        // The first join opens the welcome screen, and the second opens the register form there.
        click(R.id.join);
        click(R.id.join);
        type(R.id.login, login);
        type(R.id.email, email);
        type(R.id.password, password);
        // Continuing brings up the terms; once they are accepted, the pager moves to its second
        // page.
        click(R.id.btnContinue);
        acceptTerms();
        await(() -> find(ViewPager.class).getCurrentItem() == 1);
    }

    /**
     * Unlike AppTestCase.type, this searches only under root and expects a TextInputLayout; any
     * other view fails the cast.
     */
    private static void type(View root, int id, String text) {
        ((TextInputLayout) root.findViewById(id)).getEditText().setText(text);
    }

    /** A picture as a camera or the crop screen would write it. */
    private static void writePicture(OutputStream out) throws IOException {
        // A 16 by 16 all-black PNG is enough, because the flow only needs a decodable picture.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
    }

    /**
     * The file overload opens the stream and closes it once the PNG is written.
     */
    private static void writePicture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            writePicture(out);
        }
    }
}
