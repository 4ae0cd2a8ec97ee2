package app.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Request manager that creates {@link GlideRequest} builders and wraps
 * applied options into {@link GlideOptions}.
 */
@SuppressWarnings("unused")
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Options that are not already GlideOptions are applied onto a new GlideOptions before
     * reaching the base class, so later casts to GlideOptions hold.
     */
    @Override
    protected void u(d2.f_2 requestOptions) {
        super.u(requestOptions instanceof GlideOptions
                ? (GlideOptions) requestOptions : new GlideOptions().a(requestOptions));
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> a(Class<ResourceType> resourceClass) {
        // Builds the typed subclass instead of the base builder. The casts in b, c and p succeed
        // only if the base methods create their builders through this method.
        return new GlideRequest<>(b, this, resourceClass, c);
    }

    @Override
    public GlideRequest b() {
        return (GlideRequest) super.b();
    }

    @Override
    public GlideRequest c() {
        return (GlideRequest) super.c();
    }

    @Override
    public GlideRequest p(String url) {
        return (GlideRequest) super.p(url);
    }
}
