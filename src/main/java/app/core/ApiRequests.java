/*
 * Sends the app's user actions to the server (cookbook add and remove, recipe delete, like,
 * subscribe and unsubscribe, authorize-URL requests, ad click and impression logs) and builds
 * picture URLs for image loading. Each action method other than the ad loggers first checks
 * UserSession.isGuest(), and a guest gets the registration prompt instead of a request. Most
 * actions wrap the caller's optional listener in an anonymous callback that first updates the
 * passed Recipe or User in place and, for most, shows a toast, and only then forwards onSuccess,
 * onFailure or onFinish, so the listener already sees the updated model. The ad loggers send a
 * request with no callback at all.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import app.events.BootstrapFragment;
import app.events.EventBus;
import app.events.PermissionActivity;
import app.state.UserSession;

import com.bumptech.glide.request.target.Target;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.App;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Picture;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.AuthorizeUrlResult;
import ru.caldelin.patee.model.rpc.CookbookRefResult;
import ru.caldelin.patee.model.rpc.LikeResult;
import ru.caldelin.patee.model.rpc.RelationshipResult;

/**
 * Holds only static members and cannot be instantiated directly; call, callFrom and
 * loadFragmentImage are used unqualified because they are inherited from Api.
 */
@SuppressWarnings("unused")
public abstract class ApiRequests extends Api {
    /** Хочу - добавить рецепт в кулинарную книгу */
    public static void addToCookbook(final BootstrapFragment fragment, final Recipe recipe, final Callback listener) {
        // A guest never reaches the server: the registration prompt is shown and the listener, if
        // any, gets only onFinish, so a caller waiting for onFinish is still released.
        if (UserSession.isGuest()) {
            MainActivity.getMainController().showRegistrationInfo();
            if (listener != null)
                listener.onFinish();
            return;
        }

        // The recipe id is the only parameter; the CookbookRefResult reply carries the recipe's
        // new cookbook and refs values.
        callFrom(fragment, "recipes/user/cookbook/add/", CookbookRefResult.class)
            .param("id", recipe.id)
            .callback(new Callback<CookbookRefResult>() {
                @Override
                public void onSuccess(CookbookRefResult result) {
                    // The session user is refreshed on success only, before the recipe is touched.
                    UserSession.refreshUser();
                    // Copies the server's values into the caller's Recipe object itself, so every
                    // holder of that instance sees them.
                    recipe.cookbook = result.item.cookbook;
                    recipe.refs = result.item.refs;
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.recipeAddedToCookbook), Toast.LENGTH_LONG).show();
                    // The listener runs after the model update and the toast, so it can read
                    // recipe.cookbook directly.
                    if (listener != null)
                        listener.onSuccess(result);
                    // Asked only after a successful add and after the listener; removeFromCookbook
                    // does not do this.
                    App.getInstance().askForAppReview();
                }

                @Override
                public void onFailure(CookbookRefResult result) {
                    // Failures show the server-supplied message result.msg rather than a fixed
                    // string.
                    Toast.makeText(fragment.getContext(), result.msg, Toast.LENGTH_LONG).show();
                    if (listener != null)
                        listener.onFailure(result);
                }

                @Override
                public void onFinish() {
                    if (listener != null)
                        listener.onFinish();
                }
            })
            .execute();
    }

    /** Хочу - запросить авторизационную ссылку */
    public static void requestAuthorizeUrl(Context context, String url, final Callback listener) {
        if (UserSession.isGuest()) {
            MainActivity.getMainController().showRegistrationInfo();
            listener.onFinish();
            return;
        }

        // No wrapping here: the caller's listener receives the AuthorizeUrlResult directly, with
        // no toast or model change.
        call(context, "auth/authorizeUrl/", AuthorizeUrlResult.class)
                .param("url", url)
                .callback(listener)
                .execute();
    }

    /** Хочу - удалить рецепт */
    public static void deleteRecipe(final BootstrapFragment fragment, final Recipe recipe, final Callback listener) {
        if (UserSession.isGuest()){
            MainActivity.getMainController().showRegistrationInfo();
            if (listener != null)
                listener.onFinish();
            return;
        }

        callFrom(fragment, "recipes/delete/", CallResult.class)
            .param("id", recipe.id)
            .callback(new Callback<CallResult>() {
                @Override
                public void onSuccess(CallResult result) {
                    UserSession.refreshUser();
                    // Posts a triple of source fragment, DELETED and the recipe on the shared
                    // EventBus; the recipe object itself is left unchanged.
                    EventBus.getInstance().post(new EventBus.Triple<>(fragment, Recipe.EventType.DELETED, recipe));
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.recipeDeleted), Toast.LENGTH_LONG).show();
                    if (listener != null)
                        listener.onSuccess(result);
                }

                @Override
                public void onFailure(CallResult result) {
                    Toast.makeText(fragment.getContext(), result.msg, Toast.LENGTH_LONG).show();
                    if (listener != null)
                        listener.onFailure(result);
                }

                @Override
                public void onFinish() {
                    if (listener != null)
                        listener.onFinish();
                }
            })
            .execute();
    }

    /** Хочу - лайкнуть рецепт */
    public static void likeRecipe(final BootstrapFragment fragment, final Recipe recipe, final Callback listener) {
        if (UserSession.isGuest()){
            MainActivity.getMainController().showRegistrationInfo();
            if (listener != null)
                listener.onFinish();
            return;
        }

        callFrom(fragment, "likes/like/", LikeResult.class)
            .param("id", recipe.id)
            .callback(new Callback<LikeResult>() {
                @Override
                public void onSuccess(LikeResult result) {
                    // Takes both the liked flag and the count from the reply rather than toggling
                    // locally, so the recipe matches the server's numbers. No success toast is
                    // shown.
                    recipe.liked = result.item.liked;
                    recipe.likes = result.item.likes;
                    if (listener != null)
                        listener.onSuccess(result);
                }

                @Override
                public void onFailure(LikeResult result) {
                    Toast.makeText(fragment.getContext(), result.msg, Toast.LENGTH_LONG).show();
                    if (listener != null)
                        listener.onFailure(result);
                }

                @Override
                public void onFinish() {
                    if (listener != null)
                        listener.onFinish();
                }
            })
            .execute();
    }

    public static void logAdClick(PermissionActivity activity, long id) {
        // Fire and forget: no callback is attached and no guest check is made, so the reply and
        // any failure are ignored.
        call(activity, "ads/logClick/", CallResult.class).param("id", id).execute();
    }

    public static void logAdImpression(PermissionActivity activity, long id) {
        // Same as logAdClick but for the impressions endpoint.
        call(activity, "ads/logImpression/", CallResult.class).param("id", id).execute();
    }

    /** Хочу - загрузить изображение блюда */
    public static Target loadPicture(BootstrapFragment fragment, Picture picture) {
        // path and pic are joined with no separator, so path must end with its own slash: path
        // "img/" and pic "a.jpg" give "img/a.jpg". The Target from loadFragmentImage is returned
        // as is.
        return loadFragmentImage(fragment, picture.path + picture.pic);
    }

    /** Хочу - загрузить иконку */
    public static Target loadThumbnail(BootstrapFragment fragment, Picture picture) {
        // Same URL rule as loadPicture, using the thumb name instead of pic.
        return loadFragmentImage(fragment, picture.path + picture.thumb);
    }

    /** Хочу - убрать рецепт из кулинарной книги */
    public static void removeFromCookbook(final BootstrapFragment fragment, final Recipe recipe, final Callback listener) {
        if (UserSession.isGuest()){
            MainActivity.getMainController().showRegistrationInfo();
            if (listener != null)
                listener.onFinish();
            return;
        }

        callFrom(fragment, "recipes/user/cookbook/remove/", CookbookRefResult.class)
                .param("id", recipe.id)
                .callback(new Callback<CookbookRefResult>() {
                    @Override
                    public void onSuccess(CookbookRefResult result) {
                        // Mirrors the success path of addToCookbook, but with the removal message
                        // and without the review prompt.
                        UserSession.refreshUser();
                        recipe.cookbook = result.item.cookbook;
                        recipe.refs = result.item.refs;
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.recipeRemovedFromCookbook), Toast.LENGTH_LONG).show();
                        if (listener != null)
                            listener.onSuccess(result);
                    }

                    @Override
                    public void onFailure(CookbookRefResult result) {
                        Toast.makeText(fragment.getContext(), result.msg, Toast.LENGTH_LONG).show();
                        if (listener != null)
                            listener.onFailure(result);
                    }

                    @Override
                    public void onFinish() {
                        if (listener != null)
                            listener.onFinish();
                    }
                })
                .execute();
    }

    /** Хочу - подписаться (отписаться) на пользователя */
    public static void subscribeUser(final BootstrapFragment fragment, final User user, final Callback listener) {
        if (UserSession.isGuest()){
            MainActivity.getMainController().showRegistrationInfo();
            if (listener != null)
                listener.onFinish();
            return;
        }

        // Subscribe and unsubscribe share this endpoint and differ only in the action parameter.
        callFrom(fragment, "users/relationship/", RelationshipResult.class)
            .param("id", user.id)
            .param("action", "subscribe")
            .callback(new Callback<RelationshipResult>() {
                @Override
                public void onSuccess(RelationshipResult result) {
                    UserSession.refreshUser();
                    // Besides refreshing the signed-in user, reloads the other user by id as well.
                    UserSession.loadUser(user.id);
                    // Replaces the whole relationship object with the one from the reply.
                    user.relationship = result.relationship;
                    // The message follows relationship.to.subscribed from the reply, not the
                    // requested action, so it reports the state the server ended in.
                    Toast.makeText(fragment.getContext(), result.relationship.to.subscribed ? R.string.youSubscribedNow : R.string.youUnsubscribedNow, Toast.LENGTH_SHORT).show();
                    if (listener != null)
                        listener.onSuccess(result);
                }

                @Override
                public void onFailure(RelationshipResult result) {
                    Toast.makeText(fragment.getContext(), result.msg, Toast.LENGTH_LONG).show();
                    if (listener != null)
                        listener.onFailure(result);
                }

                @Override
                public void onFinish() {
                    if (listener != null)
                        listener.onFinish();
                }
            })
            .execute();

    }

    /** Хочу - отписаться (подписаться) на пользователя */
    public static void unsubscribeUser(final BootstrapFragment fragment, final User user, final Callback listener) {
        if (UserSession.isGuest()){
            MainActivity.getMainController().showRegistrationInfo();
            if (listener != null)
                listener.onFinish();
            return;
        }

        // Only the action value differs from subscribeUser; success handling, including the toast
        // chosen from relationship.to.subscribed, is the same.
        callFrom(fragment, "users/relationship/", RelationshipResult.class)
                .param("id", user.id)
                .param("action", "unsubscribe")
                .callback(new Callback<RelationshipResult>() {
                    @Override
                    public void onSuccess(RelationshipResult result) {
                        UserSession.refreshUser();
                        UserSession.loadUser(user.id);
                        user.relationship = result.relationship;
                        Toast.makeText(fragment.getContext(), result.relationship.to.subscribed ? R.string.youSubscribedNow : R.string.youUnsubscribedNow, Toast.LENGTH_SHORT).show();
                        if (listener != null)
                            listener.onSuccess(result);
                    }

                    @Override
                    public void onFailure(RelationshipResult result) {
                        Toast.makeText(fragment.getContext(), result.msg, Toast.LENGTH_LONG).show();
                        if (listener != null)
                            listener.onFailure(result);
                    }

                    @Override
                    public void onFinish() {
                        if (listener != null)
                            listener.onFinish();
                    }
                })
                .execute();
    }
}
