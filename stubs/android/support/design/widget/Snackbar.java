/* Stand-in for the Android design support library's Snackbar (android.support.design.widget.Snackbar, not served as
 * a jar here): a bar with a message and an action button, added at the bottom of the nearest CoordinatorLayout or
 * of the window's content frame (as the real one finds its parent). A click on the action runs the listener and
 * dismisses the bar. Only LENGTH_INDEFINITE is used by the callers: the bar stays until its action. */
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView actionView;

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(14 * density);

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(0xFF323232);
        view.setMinimumHeight(Math.round(48 * density));

        TextView messageView = new TextView(context);
        messageView.setText(text);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(padding, padding, padding, padding);
        view.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionView = new TextView(context);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionView.setAllCaps(true);
        actionView.setPadding(padding, padding, padding, padding);
        TypedArray accent = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        actionView.setTextColor(accent.getColor(0, 0xFFFF4081));
        accent.recycle();
        actionView.setVisibility(View.GONE);
        view.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The duration argument is ignored, and every bar stays until its action is clicked; the real
     * Snackbar hides LENGTH_SHORT and LENGTH_LONG bars by itself after their timeout.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. "
                    + "Please provide a valid view.");
        }
        return new Snackbar(parent, text);
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener(v -> {
                listener.onClick(v);
                parent.removeView(view);
            });
        }
        return this;
    }

    /**
     * A second Snackbar is added on top of any bar already showing, and no bar slides in; the real
     * Snackbar animates in and shows one bar at a time, dismissing the current one.
     */
    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }
}
