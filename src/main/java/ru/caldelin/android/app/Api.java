package ru.caldelin.android.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;

import common.BaseFragment;
import common.DeviceInfo;

import dates.HttpDates;

import future.CallFuture;
import future.Continuation;
import future.DoneHandler;
import future.FailureHandler;
import future.ResultCallback;
import future.SuccessHandler;

import http.HttpClient;
import http.ProgressListener;
import http.Response;

import imagedata.DataOrigin;

import imageengine.DiskCaching;
import imageengine.LoadFailure;

import imagerequest.LoadListener;
import imagerequest.LoadOptions;

import imagetarget.ImageTarget;

import imagetransition.ImageTransition;

import java.io.File;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import json.JsonNode;

import numbers.Numbers;

import request.CallBuilder;
import request.RequestFactory;

import ru.caldelin.patee.R;

import stats.ApiStats;

public abstract class Api {
    private static String apiUrl;
    private static String apiVersion;
    private static boolean initialized;
    private static HttpClient client;
    private static Header[] defaultHeaders;
    private static RecaptchaTasksClient recaptchaClient;
    private static ConnectivityManager connectivityManager;
    private static Listener listener;
    // Cookies removed by clearSession()
    private static final Set sessionCookies = new HashSet<>();
    private static int defaultRetries;

    static {
        sessionCookies.add("ptk");
        defaultRetries = 2;
    }

    public static ImageTarget loadBitmap(Context context, String url, ImageTarget target) {
        return Glide.with(context).b().apply(LoadOptions.diskCache(DiskCaching.STANDARD)).load(url).into(target);
    }

    public static ImageTarget loadFragmentBitmap(BaseFragment fragment, String url, ImageTarget target) {
        return Glide.with(fragment).b().load(url).apply(LoadOptions.diskCache(DiskCaching.STANDARD)).into(target);
    }

    private static CallFuture startDownload(Context context, CallHandle handle, RequestFactory factory, String url,
            File file, ResultCallback callback, int retries, boolean reportErrors) {
        return handle.wrap(((CallBuilder) factory.load(url)).writeTo(file))
                .withCallback((error, result) -> onDownloaded(context, reportErrors, callback, retries, handle,
                        factory, url, file, error, (File) result));
    }

    public static CallFuture download(BaseFragment fragment, String url, File file, ResultCallback callback) {
        return startDownload(fragment.getContext(), new CallHandle(), getClient(fragment.getContext()).buildFor(fragment),
                url, file, callback, defaultRetries, true);
    }

    public static ImageTarget loadImage(ImageView view, String url, LoadListener loadListener) {
        return loadImageWith(view, url, loadListener, ImageTransition.standard());
    }

    public static ImageTarget loadImageWith(ImageView view, String url, LoadListener loadListener,
            ImageTransition transition) {
        // Integer.MIN_VALUE keeps the original image size
        return Glide.with(view.getContext()).load(url).transition(transition)
                .apply(LoadOptions.diskCache(DiskCaching.STANDARD).size(Integer.MIN_VALUE, Integer.MIN_VALUE))
                .r0(loadListener).into(view);
    }

    public static ImageTarget loadFragmentImage(BaseFragment fragment, String url) {
        return null;
    }

    /**
     * Cookies are matched only against the API URL, and only by name.
     */
    public static void removeCookies(Context context, Set names) {
        try {
            CookieStore store = getClient(context).getCookies().getStore();
            URI uri = new URI(apiUrl);
            List<HttpCookie> cookies = store.get(uri);
            if (cookies != null) {
                for (HttpCookie cookie : cookies) {
                    if (names.contains(cookie.getName())) {
                        store.remove(uri, cookie);
                    }
                }
            }
        } catch (URISyntaxException exception) {
            exception.printStackTrace();
        }
    }

    // Files and collections become multipart parts when the call carries files, else body fields
    private static void addParams(CallBuilder builder, Map params, boolean multipart) {
        Iterator iterator = params.entrySet().iterator();
        if (multipart) {
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() instanceof Collection) {
                    for (Object item : (Collection) entry.getValue()) {
                        if (item instanceof File) {
                            builder.addFilePart((String) entry.getKey(), (File) item);
                            continue;
                        }
                        builder.addPart((String) entry.getKey(), item.toString());
                    }
                    continue;
                }
                if (entry.getValue() instanceof File) {
                    builder.addFilePart((String) entry.getKey(), (File) entry.getValue());
                    continue;
                }
                builder.addPart((String) entry.getKey(), entry.getValue().toString());
            }
        } else {
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() instanceof Collection) {
                    for (Object item : (Collection) entry.getValue()) {
                        builder.addField((String) entry.getKey(), item.toString());
                    }
                    continue;
                }
                builder.addField((String) entry.getKey(), entry.getValue().toString());
            }
        }
    }

    public static synchronized void setListener(Listener newListener) {
        listener = newListener;
    }

    private static void initHeaders(Context context) {
        String version = "unknown";
        try {
            // The header falls back to "unknown" if the package lookup fails.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {}
        // These values are captured once at init. The locale here does not follow later changes,
        // while app-l10n-lang is read again on every request.
        defaultHeaders = new Header[]{new Header("app-platform", "and"), new Header("app-version", version),
                new Header("app-platform-system-version", Build.VERSION.RELEASE),
                new Header("app-platform-screen", DeviceInfo.getScreenSize()),
                new Header("app-platform-manufacturer", Build.MANUFACTURER),
                new Header("app-platform-model", Build.MODEL),
                new Header("app-platform-id", DeviceInfo.getDeviceId()),
                new Header("app-platform-l10n-Locale", Locale.getDefault().toString())};
    }

    /**
     * Until initRecaptcha succeeds again, reCAPTCHA calls send the no-client marker instead of a
     * token.
     */
    public static void resetRecaptcha() {
        recaptchaClient = null;
    }

    private static void addHeaders(Context context, CallBuilder builder) {
        Header[] headers = defaultHeaders;
        if (headers != null) {
            for (Header header : headers) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        Listener current = listener;
        if (current != null) {
            // The header is sent only while a listener is set, and the flags are read on each
            // request.
            builder.addHeader("app-flags", String.valueOf(current.getFlags()));
        }
        builder.addHeader("app-l10n-lang", DeviceInfo.getLanguage(context));
        long currentTimeMillis = System.currentTimeMillis();
        builder.addHeader("x-timestamp", String.valueOf(currentTimeMillis));
        // getOffset includes daylight saving at this instant, and dividing by 60000 gives minutes.
        // For example, UTC+3 gives 10800000 / 60000 = 180. The same millisecond value is sent as
        // x-timestamp.
        builder.addHeader("x-utc-offset", String.valueOf(TimeZone.getDefault().getOffset(currentTimeMillis) / 60000));
        CookieManager manager = getClient(context).getCookies().getManager();
        if (manager != null) {
            try {
                List<HttpCookie> cookies = manager.getCookieStore().get(new URI(apiUrl));
                if (cookies != null) {
                    for (HttpCookie cookie : cookies) {
                        // Only the first cookie named csrf-token is copied. A URI or cookie-store
                        // failure is only logged, and the request goes out without the header.
                        if ("csrf-token".equals(cookie.getName())) {
                            builder.addHeader("x-csrf-c-token", cookie.getValue());
                            break;
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private static boolean checkAuthorized(Response response, boolean report) {
        if (response != null && response.getResult() != null
                && ((CallResult) response.getResult()).getCodeAsInt() == 401) {
            Listener current = listener;
            if (report && current != null) {
                current.onUnauthorized();
            }
            return false;
        }
        return true;
    }

    private static boolean checkConnection(Context context, boolean report) {
        if (isOnline(context)) {
            return true;
        }
        if (report) {
            Listener current = listener;
            if (current != null) {
                current.onOffline();
            }
        }
        return false;
    }

    /**
     * Only the cookie names listed in sessionCookies are removed. Other cookies stay.
     */
    public static void clearSession(Context context) {
        removeCookies(context, sessionCookies);
    }

    public static Call call(Context context, String path, Class resultClass) {
        init(context);
        return new Call(context, path, resultClass);
    }

    public static Call callFrom(BaseFragment fragment, String path, Class resultClass) {
        init(fragment.getContext());
        return new Call(fragment.getContext(), path, resultClass);
    }

    private static void execute(Call call) {
        send(new CallHandle(), call);
    }

    /**
     * A call with a reCAPTCHA action runs in two passes. The first pass finds no token, begins
     * loading and returns. The token listener then re-enters here. Because recaptchaToken is then
     * non-null, the token is not fetched again, and retries through onResponse reuse the same
     * token.
     */
    private static void send(CallHandle handle, Call call) {
        if (call.recaptchaAction != null) {
            if (call.recaptchaToken == null) {
                if (call.loading != null) {
                    try {
                        call.loading.begin();
                    } catch (Exception ignored) {}
                }
                RecaptchaTasksClient tasksClient = recaptchaClient;
                if (tasksClient != null) {
                    // Sending resumes once a token (or a failure marker) is available
                    tasksClient.executeTask(call.recaptchaAction).addOnSuccessListener(token -> onRecaptchaToken(call, handle, token))
                            .addOnFailureListener(error -> onRecaptchaFailure(call, handle, error));
                    return;
                }
                // With no tasks client, this marker is set in place of a token. It stops a second
                // fetch and goes out as the x-recaptcha-token header.
                call.recaptchaToken = "no-recaptcha-client";
            }
        } else if (call.loading != null) {
            // Without a reCAPTCHA action, every send begins loading, including each retry. Each
            // pass through onResponse ends it once in its outer finally, and that includes the
            // early return on the retry path.
            try {
                call.loading.begin();
            } catch (Exception ignored) {}
        }
        CallBuilder builder = (CallBuilder) ((CallBuilder) ((CallBuilder) getClient(call.context).build(call.context)
                .load(apiUrl + call.path)).setProgressListener(call.progressListener))
                .setUploadProgressListener(call.uploadProgressListener);
        addHeaders(call.context, builder);
        if (call.recaptchaToken != null) {
            builder.addHeader("x-recaptcha-token", call.recaptchaToken);
        }
        if (call.params != null) {
            addParams(builder, call.params, call.multipart);
        }
        // A timeout of zero or less keeps the client's default.
        if (call.timeout > 0) {
            builder.setTimeout(call.timeout);
        }
        handle.wrap(builder.parseAs(call.resultClass).withResponse())
                .withCallback((error, result) -> onResponse(call, handle, error, (Response) result));
    }

    public static HttpClient getClient(Context context) {
        init(context);
        return client;
    }

    private static void init(Context context) {
        if (initialized) {
            return;
        }
        synchronized (Api.class) {
            if (initialized) {
                return;
            }
            apiVersion = context.getString(R.string.api_version);
            // Paths are appended directly to this URL, so they should not start with a slash. For
            // example, api_version "3" and path "ping/" give the root followed by "v3/ping/".
            apiUrl = context.getString(R.string.api_root_url) + "v" + apiVersion + "/";
            initHeaders(context);
            client = HttpClient.getDefault(context);
            if (DeviceInfo.isDebugBuild()) {
                client.getLogging().enable();
            }
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // initialized is set before the ping call. call() runs init again, and the lock is
            // reentrant, so setting it later would recurse without end.
            initialized = true;
            call(context, "ping/", CallResult.class);
        }
    }

    public static void initRecaptcha(Application application) {
        if (recaptchaClient != null) {
            return;
        }
        Recaptcha.getTasksClient(application, application.getString(R.string.recaptcha_key))
                .addOnSuccessListener(tasksClient -> onRecaptchaClient(tasksClient))
                .addOnFailureListener(error -> onRecaptchaClientFailure(error));
    }

    public static boolean isOnline(Context context) {
        init(context);
        // No active network counts as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private static void onRecaptchaToken(Call call, CallHandle handle, String token) {
        call.recaptchaToken = token;
        send(handle, call);
    }

    private static void onRecaptchaFailure(Call call, CallHandle handle, Exception error) {
        // A failed token fetch still sends the request. The marker takes the place of the token,
        // so the call is never left waiting.
        call.recaptchaToken = "recaptcha-client-failure";
        send(handle, call);
    }

    // Exceptions thrown by callbacks are swallowed; the loading state is always released
    private static void onResponse(Call call, CallHandle handle, Exception error, Response response) {
        try {
            // Connectivity is checked first, at response time. If the device is offline by then,
            // any result that did arrive is dropped and the callback gets OfflineException.
            // onOffline fires only when reportErrors is set.
            if (!checkConnection(call.context, call.reportErrors)) {
                ApiStats.track(apiVersion, call.path, "offline");
                if (call.callback != null && !call.callback.isCancelled()) {
                    call.callback.onError(new OfflineException());
                    call.callback.onFinish();
                }
                return;
            }
            // A cancelled callback gets nothing more, not even onFinish. Loading is still ended by
            // the outer finally.
            if (call.callback != null && call.callback.isCancelled()) {
                return;
            }
            // A retry happens on a transport error or an empty result, never on a parsed result
            // with success false. The handle is reused, so wrap swaps in the new attempt and
            // cancelling the handle reaches whichever attempt is current. With the default of 2
            // retries, that is up to three attempts.
            if (call.retries > 0 && (error != null || response.getResult() == null) && handle.delegate != null
                    && !handle.isCancelled()) {
                call.retries--;
                send(handle, call);
                return;
            }
            // With no callback, a 401 still reaches onUnauthorized. checkAuthorized tolerates a
            // null response.
            if (call.callback == null) {
                checkAuthorized(response, call.reportErrors);
                return;
            }
            try {
                if (error != null) {
                    ApiStats.track(apiVersion, call.path, "error");
                    if (call.callback != null) {
                        call.callback.onError(error);
                    }
                } else if (response.getResult() != null) {
                    CallResult result = (CallResult) response.getResult();
                    result.timestampLocal = System.currentTimeMillis();
                    try {
                        // An x-timestamp of 0 counts as absent. The Date header is tried next, and
                        // local time is the last fallback. timestampRemote is therefore never left
                        // at 0 unless the local clock reads 0.
                        result.timestampRemote = Numbers.toLong(response.getMeta().getHeaders().get("x-timestamp"), 0L);
                    } catch (Exception ignored) {}
                    if (result.timestampRemote == 0L) {
                        try {
                            result.timestampRemote = HttpDates.parse(response.getMeta().getHeaders().get("date")).getTime();
                        } catch (Exception ignored) {
                            result.timestampRemote = result.timestampLocal;
                        }
                    }
                    if (result.success) {
                        ApiStats.track(apiVersion, call.path, "success");
                        if (call.callback != null) {
                            call.callback.onSuccess(result);
                        }
                    } else {
                        ApiStats.track(apiVersion, call.path, "failure");
                        if (call.callback != null) {
                            call.callback.onFailure(result);
                        }
                        // onUnauthorized is only checked for results with success false. A
                        // successful result carrying code 401 does not trigger it.
                        checkAuthorized(response, call.reportErrors);
                    }
                } else {
                    ApiStats.track(apiVersion, call.path, "error");
                    if (call.callback != null) {
                        call.callback.onError(new EmptyResultException());
                    }
                }
            } finally {
                if (call.callback != null) {
                    try {
                        // onFinish runs after onSuccess, onFailure or onError, even if one of them
                        // throws.
                        call.callback.onFinish();
                    } catch (Exception ignored) {}
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (call.loading != null) {
                try {
                    call.loading.end();
                } catch (Exception ignored) {}
            }
        }
    }

    private static void onRecaptchaClient(RecaptchaTasksClient tasksClient) {
        recaptchaClient = tasksClient;
    }

    /**
     * The failure is only logged. recaptchaClient stays null, so later calls send the no-client
     * marker.
     */
    private static void onRecaptchaClientFailure(Exception error) {
        Log.d("Api", "", error);
    }

    private static void onDownloaded(Context context, boolean reportErrors, ResultCallback callback, int retries,
            CallHandle handle, RequestFactory factory, String url, File file, Exception error, File result) {
        // When offline, a download is not retried. The callback gets this attempt's error and
        // result as they are.
        if (!checkConnection(context, reportErrors)) {
            if (callback != null) {
                callback.onCompleted(error, result);
            }
            return;
        }
        // Retries reuse the same handle, so a cancel reaches the current attempt. Each attempt
        // passes retries - 1 to the next.
        if (retries > 0 && (error != null || result == null) && handle.delegate != null && !handle.isCancelled()) {
            startDownload(context, handle, factory, url, file, callback, retries - 1, reportErrors);
            return;
        }
        if (callback != null) {
            callback.onCompleted(error, result);
        }
    }

    public static class Call {
        private boolean multipart;
        private int timeout;
        private Map params;
        private Callback callback;
        private ProgressListener progressListener;
        private ProgressListener uploadProgressListener;
        private Loading loading;
        private RecaptchaAction recaptchaAction;
        private String recaptchaToken;
        /**
         * Each Call takes the retry count current when it is built, and onResponse counts it down.
         */
        private int retries = Api.defaultRetries;
        private boolean reportErrors = true;
        private final Context context;
        private final String path;
        private final Class resultClass;

        private Call(Context context, String path, Class resultClass) {
            this.context = context;
            this.path = path;
            this.resultClass = resultClass;
        }

        public Call param(String name, Object value) {
            // A null value is skipped rather than stored. A repeated name replaces the earlier
            // value.
            if (value == null) {
                return this;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(name, value);
            // Only a File passed directly here turns on multipart. Files inside a Collection, or
            // values from params(JsonNode), do not. Once set, multipart stays on even if the File
            // is later overwritten under the same name.
            if (value instanceof File) {
                multipart = true;
            }
            return this;
        }

        public Call params(JsonNode json) {
            if (json == null) {
                return this;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            for (Map.Entry entry : (Set<Map.Entry>) json.entries()) {
                params.put((String) entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Call callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public void execute() {
            Api.execute(this);
        }

        public Call loading(Loading loading) {
            this.loading = loading;
            return this;
        }

        public Call reportErrors(boolean reportErrors) {
            this.reportErrors = reportErrors;
            return this;
        }

        public Call recaptcha(RecaptchaAction recaptchaAction) {
            this.recaptchaAction = recaptchaAction;
            return this;
        }

        public Call timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Call progress(ProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public interface Loading {
            boolean isActive();

            void end();

            void begin();
        }

        /**
         * isActive stays true while begins outnumber ends, so several calls can share one
         * indicator.
         */
        public abstract static class Counter implements Loading {
            private int count;

            @Override
            public boolean isActive() {
                return count > 0;
            }

            @Override
            public void end() {
                count--;
            }

            @Override
            public void begin() {
                count++;
            }
        }
    }

    /**
     * The caller holds one stable future while retries replace the delegate underneath. Every
     * CallFuture method forwards to whichever attempt is current.
     */
    private static class CallHandle implements CallFuture {
        private CallFuture delegate;

        private synchronized CallHandle wrap(CallFuture future) {
            // A null future leaves the existing delegate in place.
            if (future == null) {
                return null;
            }
            delegate = future;
            return this;
        }

        @Override
        public boolean cancel() {
            return delegate.cancel();
        }

        @Override
        public CallFuture then(Continuation continuation) {
            return delegate.then(continuation);
        }

        @Override
        public void setCallback(ResultCallback callback) {
            delegate.setCallback(callback);
        }

        @Override
        public CallFuture done(DoneHandler handler) {
            return delegate.done(handler);
        }

        @Override
        public CallFuture success(SuccessHandler handler) {
            return delegate.success(handler);
        }

        @Override
        public Object get() throws InterruptedException, ExecutionException {
            return delegate.get();
        }

        @Override
        public CallFuture fail(FailureHandler handler) {
            return delegate.fail(handler);
        }

        public CallFuture withCallback(ResultCallback callback) {
            setCallback(callback);
            return this;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return delegate.cancel(mayInterruptIfRunning);
        }

        @Override
        public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.get(timeout, unit);
        }

        @Override
        public boolean isCancelled() {
            return delegate.isCancelled();
        }

        @Override
        public boolean isDone() {
            return delegate.isDone();
        }
    }

    public static class EmptyResultException extends Exception {}

    public static class CallResult {
        public Object code;
        public String msg;
        public boolean success;
        public long timestampLocal;
        public long timestampRemote;

        /**
         * Only numeric codes convert. A string code such as "401" yields 0, so checkAuthorized
         * does not treat it as unauthorized.
         */
        public int getCodeAsInt() {
            Object code = this.code;
            if (code instanceof Number) {
                return ((Number) code).intValue();
            }
            return 0;
        }

        public String getCodeAsString() {
            Object code = this.code;
            if (code != null) {
                return code.toString();
            }
            return null;
        }
    }

    public interface Listener {
        int getFlags();

        void onOffline();

        void onUnauthorized();
    }

    public static class Header {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public abstract static class Callback {
        public boolean isCancelled() {
            return false;
        }

        public void onFinish() {}

        public void onError(Exception error) {}

        public void onFailure(Object result) {}

        public void onSuccess(Object result) {}
    }

    public static class OfflineException extends Exception {}

    /**
     * Both outcomes go through onFinished. resource is null on failure.
     */
    public abstract static class ImageListener implements LoadListener {
        @Override
        public boolean onFailed(LoadFailure failure, Object model, ImageTarget target, boolean isFirstResource) {
            onFinished(null, model, target, isFirstResource);
            return false;
        }

        @Override
        public boolean onReady(Object resource, Object model, ImageTarget target, DataOrigin origin,
                boolean isFirstResource) {
            onFinished(resource, model, target, isFirstResource);
            return false;
        }

        public abstract void onFinished(Object resource, Object model, ImageTarget target, boolean isFirstResource);
    }
}
