/*
 * Shows the text the host activity supplies through DescriptionListener, rendered as HTML, and
 * tells the activity to clear that text when the view is destroyed. The close button pops the
 * fragment back stack.
 */
package com.bralalia.android.mobile.lounge;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sonymusic.remo_tamil_movie_songs.R;

// a program's description (API 221) that is text rather than a link
public class LoungeDescriptionFragment extends Fragment {

    public interface DescriptionListener {
        void clearWebUrl();
        String getWebUrl();
    }

    View rootView;
    DescriptionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lounge_description, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException unless the hosting activity implements DescriptionListener.
        listener = (DescriptionListener) getActivity();
        TextView description = (TextView) rootView.findViewById(R.id.txt_fragment_lounge_description);
        // The string is read as HTML: "<p>Title song of the album.</p>", API 221's reply in the
        // SDK test, shows as one plain paragraph.
        description.setText(Html.fromHtml(listener.getWebUrl()));
        rootView.findViewById(R.id.img_fragment_lounge_description_close).setOnClickListener(view -> getFragmentManager().popBackStack());
    }

    @Override
    public void onDestroyView() {
        listener.clearWebUrl();
        super.onDestroyView();
    }
}
