/* Stand-in for the Android support library's LocalBroadcastManager (android.support.v4.content.LocalBroadcastManager,
 * not served as a jar here): in-process broadcasts. Receivers are registered with an IntentFilter; sendBroadcast
 * picks the receivers whose filter matches and delivers to them asynchronously on the main looper, like the real one
 * (a receiver unregistered before the delivery runs is skipped). One instance per application context. */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocalBroadcastManager {
    private static final Object LOCK = new Object();
    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler mainHandler;
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;
        boolean removed;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // A call that resolves to a different application context replaces the instance and
            // drops every registration; the real manager creates its single instance once and
            // keeps it for the life of the process.
            if (instance == null || instance.appContext != appContext) {
                instance = new LocalBroadcastManager(appContext);
            }
            return instance;
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration registration = it.next();
                if (registration.receiver == receiver) {
                    registration.removed = true;
                    it.remove();
                }
            }
        }
    }

    public boolean sendBroadcast(final Intent intent) {
        final List<Registration> matched = new ArrayList<>();
        synchronized (registrations) {
            String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
            for (Registration registration : registrations) {
                if (registration.filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                        intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    matched.add(registration);
                }
            }
        }
        if (matched.isEmpty()) {
            return false;
        }
        mainHandler.post(() -> {
            for (Registration registration : matched) {
                boolean removed;
                synchronized (registrations) {
                    removed = registration.removed;
                }
                if (!removed) {
                    registration.receiver.onReceive(appContext, intent);
                }
            }
        });
        return true;
    }
}
