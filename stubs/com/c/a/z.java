/* Stand-in for Picasso's RequestCreator (com.squareup.picasso.RequestCreator, obfuscated as com.c.a.z): hands on to
 * the served Picasso 2.5.2. b(int) error, a(int) placeholder, a() fit, d() centerCrop, a(int,int) resize,
 * a(Bitmap.Config) config, a(ag) transform, a(ImageView) / a(ae) / a(RemoteViews,int,int,Notification) into. */
package com.c.a;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.Map;

public class z {
    private final RequestCreator creator;

    z(RequestCreator creator) {
        this.creator = creator;
    }

    // error(int) (TTPlayerService sets it before into(RemoteViews...), which refuses a placeholder)
    public z b(int errorResId) {
        creator.error(errorResId);
        return this;
    }

    // placeholder(int)
    public z a(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    // fit()
    public z a() {
        creator.fit();
        return this;
    }

    // centerCrop()
    public z d() {
        creator.centerCrop();
        return this;
    }

    // resize(int, int)
    public z a(int targetWidth, int targetHeight) {
        creator.resize(targetWidth, targetHeight);
        return this;
    }

    // config(Bitmap.Config)
    public z a(Bitmap.Config config) {
        creator.config(config);
        return this;
    }

    // transform(Transformation)
    public z a(final ag transformation) {
        creator.transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                return transformation.a(source);
            }

            @Override
            public String key() {
                return transformation.a();
            }
        });
        return this;
    }

    // into(ImageView)
    public void a(ImageView target) {
        creator.into(target);
    }

    // into(Target)
    public void a(ae target) {
        creator.into(TargetBridge.of(target));
    }

    // into(RemoteViews, int, int, Notification)
    public void a(RemoteViews remoteViews, int viewId, int notificationId, Notification notification) {
        creator.into(remoteViews, viewId, notificationId, notification);
    }

    /** Picasso holds targets weakly: the bridge to the app's target is kept here until its load ends. */
    private static final class TargetBridge implements Target {
        private static final Map<ae, TargetBridge> LOADING = new HashMap<>();
        private final ae target;

        private TargetBridge(ae target) {
            this.target = target;
        }

        static TargetBridge of(ae target) {
            synchronized (LOADING) {
                TargetBridge bridge = LOADING.get(target);
                if (bridge == null) {
                    bridge = new TargetBridge(target);
                    LOADING.put(target, bridge);
                }
                return bridge;
            }
        }

        private void release() {
            synchronized (LOADING) {
                LOADING.remove(target);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            release();
            target.a(bitmap, u.d.valueOf(from.name()));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            release();
            target.b(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            target.a(placeHolderDrawable);
        }
    }
}
