package app.core;

import com.bumptech.glide.Priority;

import m1.l_2;

import o1.j_2;

import v1.o_2;

/**
 * Request options that return their own type from every chained call.
 */
@SuppressWarnings("unused")
public final class GlideOptions extends d2.f_2 {
    /**
     * Every override here only casts the base result to GlideOptions, so chained calls keep this
     * type. The cast succeeds only while the base method returns a GlideOptions instance.
     * Otherwise it throws ClassCastException.
     */
    @Override
    public GlideOptions a(d2.a_2 requestOptions) {
        return (GlideOptions) super.a(requestOptions);
    }

    @Override
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    /**
     * Copies are cast back too, so a cloned instance keeps the subtype or fails at once with
     * ClassCastException.
     */
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions d(Class resourceClass) {
        return (GlideOptions) super.d(resourceClass);
    }

    @Override
    public GlideOptions e(j_2 downsampleStrategy) {
        return (GlideOptions) super.e(downsampleStrategy);
    }

    @Override
    public GlideOptions f(o_2 transformation) {
        return (GlideOptions) super.f(transformation);
    }

    @Override
    public GlideOptions K() {
        return (GlideOptions) super.K();
    }

    @Override
    public GlideOptions L() {
        return (GlideOptions) super.L();
    }

    @Override
    public GlideOptions M() {
        return (GlideOptions) super.M();
    }

    @Override
    public GlideOptions N() {
        return (GlideOptions) super.N();
    }

    @Override
    public GlideOptions Q(int overrideWidth, int overrideHeight) {
        return (GlideOptions) super.Q(overrideWidth, overrideHeight);
    }

    @Override
    public GlideOptions R(Priority priority) {
        return (GlideOptions) super.R(priority);
    }

    @Override
    public GlideOptions V(m1.g_2 option, Object value) {
        return (GlideOptions) super.V(option, value);
    }

    @Override
    public GlideOptions W(m1.f_2 signature) {
        return (GlideOptions) super.W(signature);
    }

    @Override
    public GlideOptions X(float sizeMultiplier) {
        return (GlideOptions) super.X(sizeMultiplier);
    }

    @Override
    public GlideOptions Y(boolean skipMemoryCache) {
        return (GlideOptions) super.Y(skipMemoryCache);
    }

    @Override
    public GlideOptions a0(l_2 transformation) {
        return (GlideOptions) super.a0(transformation);
    }

    @Override
    public GlideOptions d0(boolean isEnabled) {
        return (GlideOptions) super.d0(isEnabled);
    }
}
