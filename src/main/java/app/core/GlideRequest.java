package app.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import o1.j_2;

import v1.o_2;

/**
 * Request builder that returns its own type from every chained call.
 *
 * @param <TranscodeType> The type of resource this request will attempt to decode and transcode.
 */
@SuppressWarnings("unused")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so only classes in app.core can construct it. GlideRequests.a builds one
     * per resource class, passing the manager itself and its fields b and c.
     */
    GlideRequest(Glide glide, RequestManager requestManager,
                 Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each override below only narrows the return type. At run time the cast checks the
     * GlideRequest class, but never TranscodeType, which erasure removes. A mismatched type
     * argument surfaces later, where the result is used.
     */
    @Override
    public GlideRequest<TranscodeType> d(Class resourceClass) {
        return (GlideRequest<TranscodeType>) super.d(resourceClass);
    }

    @Override
    public GlideRequest<TranscodeType> e(j_2 downsampleStrategy) {
        return (GlideRequest<TranscodeType>) super.e(downsampleStrategy);
    }

    @Override
    public GlideRequest<TranscodeType> f(o_2 transformation) {
        return (GlideRequest<TranscodeType>) super.f(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> r0(d2.e_2 requestListener) {
        return (GlideRequest<TranscodeType>) super.r0(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> s0(Object model) {
        return (GlideRequest<TranscodeType>) super.s0(model);
    }

    @Override
    public GlideRequest<TranscodeType> t0(String url) {
        return (GlideRequest<TranscodeType>) super.t0(url);
    }

    @Override
    public GlideRequest<TranscodeType> K() {
        return (GlideRequest<TranscodeType>) super.K();
    }

    @Override
    public GlideRequest<TranscodeType> L() {
        return (GlideRequest<TranscodeType>) super.L();
    }

    @Override
    public GlideRequest<TranscodeType> M() {
        return (GlideRequest<TranscodeType>) super.M();
    }

    @Override
    public GlideRequest<TranscodeType> N() {
        return (GlideRequest<TranscodeType>) super.N();
    }

    @Override
    public GlideRequest<TranscodeType> Q(int overrideWidth, int overrideHeight) {
        return (GlideRequest<TranscodeType>) super.Q(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequest<TranscodeType> R(Priority priority) {
        return (GlideRequest<TranscodeType>) super.R(priority);
    }

    @Override
    public GlideRequest<TranscodeType> V(m1.g_2 option, Object value) {
        return (GlideRequest<TranscodeType>) super.V(option, value);
    }

    @Override
    public GlideRequest<TranscodeType> W(m1.f_2 signature) {
        return (GlideRequest<TranscodeType>) super.W(signature);
    }

    @Override
    public GlideRequest<TranscodeType> X(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.X(sizeMultiplier);
    }

    @Override
    public GlideRequest<TranscodeType> Y(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.Y(skipMemoryCache);
    }

    @Override
    public GlideRequest<TranscodeType> a0(m1.l_2 transformation) {
        return (GlideRequest<TranscodeType>) super.a0(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> w0(TransitionOptions transitionOptions) {
        return (GlideRequest<TranscodeType>) super.w0(transitionOptions);
    }

    @Override
    public GlideRequest<TranscodeType> d0(boolean isEnabled) {
        return (GlideRequest<TranscodeType>) super.d0(isEnabled);
    }

    @Override
    public GlideRequest<TranscodeType> e0(d2.e_2 requestListener) {
        return (GlideRequest<TranscodeType>) super.e0(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> a(d2.a_2 requestOptions) {
        return (GlideRequest<TranscodeType>) super.a(requestOptions);
    }

    /**
     * "unchecked" is required because a cast to a parameterized type cannot be verified at run
     * time.
     */
    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
