/* Stand-in for Picasso (com.squareup.picasso.Picasso, obfuscated as com.c.a.u): hands on to the served Picasso 2.5.2.
 * a(Context) is with(Context), a(String) / a(int) are load(...); u.d is Picasso.LoadedFrom. */
package com.c.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class u {
    private final Picasso picasso;

    private u(Picasso picasso) {
        this.picasso = picasso;
    }

    // with(Context)
    public static u a(Context context) {
        return new u(Picasso.with(context));
    }

    // load(String)
    public z a(String path) {
        return new z(picasso.load(path));
    }

    // load(int)
    public z a(int resourceId) {
        return new z(picasso.load(resourceId));
    }

    // LoadedFrom
    public enum d {
        MEMORY, DISK, NETWORK
    }
}
