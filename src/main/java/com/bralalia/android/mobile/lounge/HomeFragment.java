/*
 * Builds the landing grid on state owned by LandingActivity: the adapter reads the activity's
 * channels list directly, and a tap sends the tapped channel's id to selectChannel. Setup waits
 * for onActivityCreated because it needs the activity cast to LandingActivity and the view from
 * onCreateView. Registering as the activity's IntCallback lets a later code 201 re-run the adapter
 * against the current list, and onDestroyView clears the background loaded during setup.
 */
package com.bralalia.android.mobile.lounge;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralalia.android.library.ttc.model.Channel;
import com.bralalia.android.mobile.activity.LandingActivity;
import com.bralalia.android.mobile.callback.IntCallback;
import com.bralalia.android.mobile.util.UserPreferences;
import com.sonymusic.remo_tamil_movie_songs.R;
import com.squareup.picasso.Picasso;

// the landing screen: the channels in a grid over the landing background
public class HomeFragment extends Fragment implements IntCallback {

    View rootView;
    GridView channelGrid;
    ChannelAdapter adapter;
    LandingActivity landingActivity;
    UserPreferences prefs;
    int titleColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        landingActivity = (LandingActivity) getActivity();
        prefs = UserPreferences.getInstance(landingActivity);
        // The preference is stored without '#': "1A1A1A" becomes "#1A1A1A". parseColor throws
        // IllegalArgumentException on text it cannot read, including "#null" from a null
        // preference.
        titleColor = Color.parseColor("#" + prefs.getLandingTitleTextColor());

        // Calling equals on the literal keeps a null tag from throwing; null counts as any other
        // tag, so the background is loaded.
        if (!"image_set".equals(landingActivity.getBackgroundTag())) landingActivity.loadBackground();

        TextView title = (TextView) rootView.findViewById(R.id.txt_fragment_home_title);
        title.setText(landingActivity.registrationPrefs.getAppName());
        title.setTextColor(titleColor);

        channelGrid = (GridView) rootView.findViewById(R.id.grd_fragment_home_channels);
        channelGrid.setNumColumns(prefs.getLandingStyleBasicColumnCount());
        adapter = new ChannelAdapter();
        channelGrid.setAdapter(adapter);
        // The click position indexes the same activity list the adapter draws from, so the tapped
        // tile and the selected channel match.
        channelGrid.setOnItemClickListener((parent, view, position, id) ->
                landingActivity.selectChannel(landingActivity.channels.get(position).getId(), true));

        // the channels may still be loading: refresh the grid when they arrive
        landingActivity.setIntCallback(this);
    }

    @Override
    public void onResult(int resultCode) {
        if (resultCode == 201) adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        landingActivity.clearBackground();
        super.onDestroyView();
    }

    private class ChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list reads as zero items, so the grid can be attached before channels arrive;
            // getItem and getView are asked only for positions below this count, so they index the
            // list without a null check.
            return landingActivity.channels == null ? 0 : landingActivity.channels.size();
        }

        @Override
        public Object getItem(int position) {
            return landingActivity.channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_home_channel, parent, false);
            // the grid shows the configured number of rows on one screen
            int height = parent.getHeight() / prefs.getLandingStyleBasicRowCount();
            // Integer division: a 900 px grid with 4 rows gives 225 px tiles. Before the first
            // layout the parent's height is 0, so the tile falls back to WRAP_CONTENT; a row count
            // of 0 would throw ArithmeticException.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));

            Channel channel = landingActivity.channels.get(position);
            TextView name = (TextView) view.findViewById(R.id.txt_home_channel_name);
            name.setText(channel.getName());
            name.setTextColor(titleColor);

            ImageView logo = (ImageView) view.findViewById(R.id.img_home_channel_logo);
            // Null or empty URLs skip Picasso; a URL that fails to load also ends on the app icon
            // through error().
            if (channel.getLogoUrl() != null && !channel.getLogoUrl().isEmpty())
                Picasso.with(landingActivity).load(channel.getLogoUrl()).error(R.drawable.app_icon).into(logo);
            else logo.setImageResource(R.drawable.app_icon);
            return view;
        }
    }
}
