package app.state;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.events.EventBus;

import app.imaging.BitmapUtils;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.App;
import ru.caldelin.patee.model.bean.Picture;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.bean.UserCredentials;
import ru.caldelin.patee.model.rpc.UserResult;

/**
 * Current user state.
 */
public abstract class UserSession {

    /**
     * Process-wide state; every member is static and nothing here synchronizes access.
     */
    private static User user;
    private static Bitmap smallAvatar, largeAvatar;

    /**
     * Clears the current user.
     */
    public static void clear() {
        // Only the user is dropped; the cached avatars stay until a later cover load replaces
        // them.
        user = null;
    }

    public static Bitmap getSmallAvatar() {
        return smallAvatar;
    }

    public static User getUser() {
        return user;
    }

    public static Bitmap getLargeAvatar() {
        return largeAvatar;
    }

    public static void setUser(User user) {
        UserSession.user = user;
        loadCover();
    }

    public static boolean isLoggedIn() {
        return user != null;
    }

    public static boolean isGuest() {
        // A user with id 0 also counts as a guest, so isLoggedIn and isGuest can both be true.
        return user == null || user.id == 0;
    }

    /**
     * Requires a non-null user with a cover. One image is scaled twice, with factors 1.25 and 3.0,
     * then ME_CHANGED is posted with only the cover flag set.
     */
    private static void loadCover() {
        Api.loadBitmap(App.getInstance(), user.cover.path + user.cover.pic, new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap image, Transition<? super Bitmap> transition) {
                smallAvatar = BitmapUtils.scale(App.getInstance(), image, 1.25);
                largeAvatar = BitmapUtils.scale(App.getInstance(), image, 3.0);
                User.Changes changes = new User.Changes();
                changes.cover = true;
                // The source is null because this change comes from the image load, not from a
                // caller.
                EventBus.getInstance().post(new EventBus.Triple<>(null, User.EventType.ME_CHANGED, changes));
            }
        });
    }

    /**
     * Diffs the new user against oldUser; a null result means nothing changed, and no event is
     * posted.
     */
    private static void notifyChanges(User oldUser) {
        User.Changes changes = user.getChanges(oldUser);

        if (changes != null) {
            if (changes.cover) {
                // Cover is reported later by loadCover's own event, once the new bitmaps exist,
                // rather than in this one.
                changes.cover = false;
                loadCover();
            }

            EventBus.getInstance().post(new EventBus.Triple<>(null, User.EventType.ME_CHANGED, changes));
        }
    }

    /**
     * Updates session user credentials.
     *
     * @param creds User credentials
     * @param source Event source
     */
    public static void updateCredentials(UserCredentials creds, Object source) {
        // Requires a current user. It is changed in place, so every holder of the same User object
        // sees the new values.
        user.nickName = creds.nickName;
        user.personalPage = creds.personalPage;
        user.passwordProtected = creds.passwordProtected;

        User.Changes changes = new User.Changes();
        changes.credentials = true;
        changes.profile = true;

        EventBus.getInstance().post(new EventBus.Triple<>(source, User.EventType.ME_CHANGED, changes));
    }

    /**
     * Updates user email and 'email confirmed' flag.
     *
     * @param email New user email
     * @param confirmed 'Email confirmed' flag
     * @param source Event source
     */
    public static void updateEmail(String email, boolean confirmed, Object source) {
        user.email = email;
        user.emailConfirmed = confirmed;

        User.Changes changes = new User.Changes();
        changes.credentials = true;

        EventBus.getInstance().post(new EventBus.Triple<>(source, User.EventType.ME_CHANGED, changes));
    }

    /**
     * Replaces current session user with another.
     *
     * @param user New user object
     * @param source Event source
     */
    public static void replaceUser(User user, Object source) {
        // fit() runs before the swap, so the stored user is already fitted when the event goes
        // out.
        user.fit();
        UserSession.user = user;

        User.Changes changes = new User.Changes();
        changes.profile = true;
        changes.userpic = true;
        EventBus.getInstance().post(new EventBus.Triple<>(source, User.EventType.ME_CHANGED, changes));

        // The cover reload posts a second ME_CHANGED later, with only the cover flag set.
        loadCover();
    }

    /**
     * Sets the 'password protected' flag.
     *
     * @param source Event source
     */
    public static void markPasswordProtected(String email, Object source) {
        UserSession.user.passwordProtected = true;

        User.Changes changes = new User.Changes();
        changes.credentials = true;

        EventBus.getInstance().post(new EventBus.Triple<>(source, User.EventType.ME_CHANGED, changes));
    }

    /**
     * Updates session user picture.
     *
     * @param picture New user picture
     * @param source Event source
     */
    public static void updatePicture(Picture picture, Object source) {
        // Picture and cover become the same object, so the cover reload below fetches the new
        // picture.
        user.picture = user.cover = picture;

        User.Changes changes = new User.Changes();
        changes.userpic = true;

        EventBus.getInstance().post(new EventBus.Triple<>(source, User.EventType.ME_CHANGED, changes));

        loadCover();
    }

    /**
     * Refetches current session user info from server.
     * <p>
     * If anything changed, notifies application via event bus with {@link User.EventType#ME_CHANGED}
     * event type and {@link User.Changes} object.
     */
    public static void refreshUser() {
        Api.call(App.getInstance(), "users/me/", UserResult.class).callback(new Api.Callback() {

            @Override
            public void onSuccess(Object response) {
                handleResult((UserResult) response);
            }

            public void handleResult(UserResult response) {
                response.user.fit();

                User oldUser = user;
                // The old reference is kept only for the diff; the new user is stored before
                // notifyChanges reads it.
                user = response.user;

                notifyChanges(oldUser);
            }

        }).execute();
    }

    /**
     * Loads info for another user and notifies about it via event bus.
     * <p>
     * Sends in-bus notification of receiving data from server with {@link User.EventType#USER_CHANGED}
     * event type and {@link User} object.
     *
     * @param userId User Id
     */
    public static void loadUser(long userId) {
        Api.call(App.getInstance(), "users/user/", UserResult.class)
                .param("id", userId)
                .callback(new Api.Callback() {

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((UserResult) response);
                    }

                    public void handleResult(UserResult response) {
                        response.user.fit();
                        // The loaded user is only broadcast and is never stored in the session.
                        EventBus.getInstance().post(new EventBus.Triple<>(null, User.EventType.USER_CHANGED, response.user));
                    }

                }).execute();
    }
}
