package push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Firebase messaging entry point. The app's subclass names the PushListener that gets the token
 * and the messages; both are handed over on the main thread.
 */
public abstract class PushService extends FirebaseMessagingService {

    public interface PushListener {

        void onTokenReceived(Context context, String token);

        void onTokenRefreshed(Context context, String oldToken, String token);

        void onMessageReceived(Context context, RemoteMessage message);
    }

    /**
     * The last token handed to a listener in this process.
     */
    private static String token;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract PushListener getMessagingHandler();

    /**
     * Asks for the current token at start; the listener gets it once it is known.
     */
    public static void init(Context context, PushListener listener) {
        enqueueWork(context, listener);
    }

    /**
     * Fetches the token and hands it to the listener. A fetch that fails hands over nothing.
     */
    public static void enqueueWork(Context context, final PushListener listener) {
        final Context appContext = context.getApplicationContext();
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                deliverToken(appContext, listener, task.getResult());
            }
        });
    }

    /**
     * A token differing from the one handed over before is a refresh.
     */
    private static void deliverToken(Context context, PushListener listener, String newToken) {
        String oldToken = token;
        token = newToken;
        if (oldToken != null && !oldToken.equals(newToken)) {
            listener.onTokenRefreshed(context, oldToken, newToken);
        } else {
            listener.onTokenReceived(context, newToken);
        }
    }

    @Override
    public void onNewToken(final String newToken) {
        final Context context = getApplicationContext();
        final PushListener listener = getMessagingHandler();
        handler.post(() -> deliverToken(context, listener, newToken));
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        final Context context = getApplicationContext();
        final PushListener listener = getMessagingHandler();
        handler.post(() -> listener.onMessageReceived(context, message));
    }
}
