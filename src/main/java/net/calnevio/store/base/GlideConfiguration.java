/*
 * Glide module that sets app-wide image defaults and routes Glide's URL loading through a custom
 * OkHttp client. Images are requested as RGB_565. The client always has an IoExceptionInterceptor
 * and the thumbnail tracker's interceptor. If a Cronet engine already exists, an adapter built
 * from it is added directly. Otherwise a network interceptor wraps a CronetInterceptor that looks
 * the engine up again whenever asked. The finished client then replaces Glide's default loader for
 * GlideUrl to InputStream. Manifest-declared modules are ignored.
 */
package net.calnevio.store.base;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import app.image.ThumbnailTracker;
import app.error.NetworkInterceptor;

import net.calnevio.store.ahacomponent.CronetEngineHolder;
import net.calnevio.store.ahacomponent.IoExceptionInterceptor;
import net.calnevio.store.http.CronetEngineProvider;
import net.calnevio.store.http.CronetInterceptor;

import okhttp3.OkHttpClient;

import org.chromium.net.CronetEngine;

import app.cronet.CronetAdapterBuilder;

@GlideModule
public class GlideConfiguration extends AppGlideModule {

    /**
     * Apply options to the entire application
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Prefers 2-byte-per-pixel RGB_565 bitmaps as the default decode format for every request.
        builder.setDefaultRequestOptions(new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // OkHttp runs application interceptors in the order they are added, so the IO-exception
        // interceptor comes before the thumbnail tracker's.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new IoExceptionInterceptor())
                .addInterceptor(ThumbnailTracker.getNetworkInterceptor());

        OkHttpClient client;
        final CronetEngine cronetEngine = CronetEngineHolder.getInstance().getEngine();
        // The engine is read once here. When it exists, the adapter goes in as a further
        // application interceptor.
        if (cronetEngine != null) {
            builder.addInterceptor(CronetAdapterBuilder.of(cronetEngine).build());
            client = builder.build();
        } else {
            // The provider asks CronetEngineHolder on each call, so an engine created after Glide
            // starts can still be used.
            final CronetInterceptor factory = new CronetInterceptor(new CronetEngineProvider() {
                @Override
                public CronetEngine getEngine() {
                    return CronetEngineHolder.getInstance().getEngine();
                }
            });
            // Registered as a network interceptor, not an application interceptor, unlike the ones
            // above.
            builder.addNetworkInterceptor(
                    new NetworkInterceptor(factory, 1, false, "GlideConfiguration", false, true)
            );
            client = builder.build();

            // The interceptor needs the finished client, so binding must come after build().
            factory.bindClient(client);
        }
        /*
        replace()
        This is useful, for example, to swap out the default network stack
        or for testing since it lets you swap in a mock ModelLoader.
        */
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    /**
     * Disable manifest configurations.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false makes Glide skip looking up GlideModules declared in the manifest.
        return false;
    }
}
