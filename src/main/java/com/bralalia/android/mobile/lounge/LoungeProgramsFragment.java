package com.bralalia.android.mobile.lounge;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralalia.android.library.ttc.api.RequestCallback;
import com.bralalia.android.library.ttc.main.InteractiveSDK;
import com.bralalia.android.library.ttc.model.ContentListResponse;
import com.bralalia.android.library.ttc.model.ContentLounge;
import com.bralalia.android.library.ttc.utils.DebugUtils;
import com.bralalia.android.library.ttc.utils.TTWebViewActivity;
import com.bralalia.android.mobile.activity.LandingActivity;
import com.bralalia.android.mobile.activity.ZoomImageActivity;
import com.bralalia.android.mobile.callback.IntCallback;
import com.bralalia.android.mobile.util.DialogHelper;
import com.bralalia.android.mobile.util.RoundedCornerTransformation;
import com.bralalia.android.mobile.util.UserPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Three callback roles meet here: InteractiveSDK results arrive through onSuccess, onFailure and
 * onProgress; the host reports track changes through onSongAdvanced; and the host passes integer
 * result codes to onResult after setIntCallback(this) in onActivityCreated.
 */
public class LoungeProgramsFragment extends Fragment implements View.OnClickListener, RequestCallback, LandingActivity.TrackListener, IntCallback

{
    /**
     * Set from getActivity() in initViews and cast to LandingActivity or AppCompatActivity almost
     * everywhere, so any method that runs before initViews would meet a null context.
     */
    Context context;
    LayoutInflater inflater;
    UserPreferences settings;
    Menu optionsMenu;
    View rootView;

    InteractiveSDK interactiveSdk;

    /**
     * Page number for the next loadPage call, taken from each response's next_page; it stays 0
     * until a response arrives, which is what onActivityCreated checks before the first load.
     */
    int nextPage;
    /**
     * True from the moment loadPage starts a load until handleResponse or onFailure finishes it;
     * while set, loadPage ignores calls and the scroll listener does not ask for more.
     */
    boolean loading;
    /**
     * Last non-zero count reported by a response; a response with count 0 leaves the previous
     * value. It appears in the SONGS header as "N Songs" and is passed on as the playlist count.
     */
    private int totalCount;
    /**
     * Sent as the request's limit and used by the scroll listener to find the last row of the
     * loaded pages: with nextPage 2 that row is 2 * 15 - 1 = 29.
     */
    int pageSize = 15;

    /**
     * apiDateFormat parses server times as GMT, while displayDateFormat prints in the device's
     * default zone, so the shown day can differ from the server's date near midnight.
     */
    SimpleDateFormat apiDateFormat, displayDateFormat, timeFormat;
    /**
     * Applied to the friend avatar images loaded in bindType0 to bindType3.
     */
    RoundedCornerTransformation circleTransform;
    /**
     * Backing list for ProgramAdapter; pages are appended in arrival order, and in the SONGS
     * layout index 0 holds a duplicate of the current track as a header row.
     */
    ArrayList<ContentLounge> programs;
    ProgramAdapter adapter;
    /**
     * configureLayoutManager fills gridManager or staggeredManager depending on the layout type;
     * the scroll listener tests whichever is non-null.
     */
    GridLayoutManager gridManager;
    StaggeredGridLayoutManager staggeredManager;
    /**
     * Badge inside the notification action view, found and filled in onCreateOptionsMenu.
     */
    TextView notificationCount;

    Picasso picasso;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    LinearLayout leftSlidingWrapper, rightSlidingWrapper;
    RelativeLayout channelsWrapper;

    RecyclerView programsRecycler;
    RecyclerView level0Recycler;
    RecyclerView level1Recycler;
    View level0Background;

    LinearLayout publishButton;
    LinearLayout goLiveButton;
    ImageView publishImage;
    ImageView goLiveImage;

    Animation fabOpenAnim;
    Animation fabCloseAnim;
    Animation rotateForwardAnim;
    Animation rotateBackwardAnim;
    TextView errorText;
    boolean fabOpen;
    boolean adLoaded;

    Typeface robotoLightFont;
    Typeface nexaBoldFont;

    PrettyTime prettyTime;

    private AdView adView;
    private ProgressBar progressBar;

    /**
     * Called from onActivityCreated, after onCreateView has set rootView and once getActivity() is
     * available; it finds every view, builds the helpers and date formats, and applies the header
     * colour. It also resets programs to an empty list and nextPage to 0, so a second call would
     * discard the loaded feed.
     */
    void initViews()
    {
        context = getActivity();
        settings = UserPreferences.getInstance(context);
        interactiveSdk = new InteractiveSDK<>(context);
        programs = new ArrayList<>();
        nextPage = 0;
        loading = false;
        picasso = Picasso.with(context);
        // Both typefaces are created once here and reused by every bind call instead of being read
        // from assets for each row.
        nexaBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/nexa_bold.otf");
        robotoLightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto_Light.ttf");
        adLoaded = false;
        // The banner view is only made visible and loaded later, in loadBannerAd at the end of
        // onActivityCreated.
        adView = (AdView) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.adView);

        // setup FAB menu objects
        fabOpen = false;
        // The four FAB animations are loaded from resources here and stored in fields.
        fabOpenAnim = AnimationUtils.loadAnimation(context, com.sonymusic.remo_tamil_movie_songs.R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(context, com.sonymusic.remo_tamil_movie_songs.R.anim.fab_close);
        rotateForwardAnim = AnimationUtils.loadAnimation(context, com.sonymusic.remo_tamil_movie_songs.R.anim.rotate_forward);
        rotateBackwardAnim = AnimationUtils.loadAnimation(context, com.sonymusic.remo_tamil_movie_songs.R.anim.rotate_backward);

        // Every findViewById below reads from rootView, so these ids must exist in
        // fragment_lounge_programs or later calls on the fields throw NullPointerException.
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_fragment_lounge_coordinate_layout);
        appBarLayout = (AppBarLayout) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_fragment_lounge_app_bar);
        drawerLayout = (DrawerLayout) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.drawer_layout_lounge);

        leftSlidingWrapper = (LinearLayout) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_lounge_left_sliding_fragment_wrapper);
        rightSlidingWrapper = (LinearLayout) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_lounge_right_sliding_fragment_wrapper);

        toolbar = (Toolbar) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.toolbar_lounge);

        channelsWrapper = (RelativeLayout) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_fragment_lounge_channels_wrapper);
        level0Recycler = (RecyclerView) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.rcl_fragment_lounge_channels_level_0);
        level0Background = rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.view_fragment_lounge_channels_level_0_background);
        level1Recycler = (RecyclerView) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.rcl_fragment_lounge_channels_level_1);
        programsRecycler = (RecyclerView) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.rcl_fragment_lounge_programs);
        errorText = (TextView) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_fragment_lounge_error_text);
        progressBar = (ProgressBar) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.prg_lounge_fragment_load_page);

        publishButton = (LinearLayout) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_fragment_lounge_program_floating_button_publish);
        publishImage = (ImageView) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_fragment_lounge_program_floating_button_publish);
        goLiveButton = (LinearLayout) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_fragment_lounge_program_floating_button_go_live);
        goLiveImage = (ImageView) rootView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_fragment_lounge_program_floating_button_go_live);

        // One item animator instance is shared by all three recyclers.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        LinearLayoutManager level0Manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // setHasFixedSize(true) tells the recycler its size does not depend on adapter content, so
        // item changes skip a full re-layout of the recycler itself.
        level0Recycler.setHasFixedSize(true);
        level0Recycler.setLayoutManager(level0Manager);
        level0Recycler.setItemAnimator(itemAnimator);

        LinearLayoutManager level1Manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        level1Recycler.setHasFixedSize(true);
        level1Recycler.setLayoutManager(level1Manager);
        level1Recycler.setItemAnimator(itemAnimator);
        // programsRecycler gets no layout manager here; configureLayoutManager attaches one when
        // the first page arrives, and refreshAdapter then attaches a fresh adapter.
        programsRecycler.setItemAnimator(itemAnimator);
        prettyTime = new PrettyTime();

        // Server timestamps use this pattern and are read as GMT; formatStartTime parses with it
        // and addReminder uses it for the calendar start time.
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        apiDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Day, short month name and year; formatStartTime upper-cases the result, so the month
        // name comes out in capitals.
        displayDateFormat = new SimpleDateFormat("dd MMM yyyy");
        timeFormat = new SimpleDateFormat("HH:mm");
        circleTransform = new RoundedCornerTransformation(70, 0);

        // setup the actionbar
        ((AppCompatActivity) context).setSupportActionBar(toolbar);
        // Colours in the settings are stored as hex digits without '#', so one is added here; a
        // malformed value makes Color.parseColor throw IllegalArgumentException, which nothing
        // catches in this method.
        rootView.setBackgroundColor(Color.parseColor("#" + settings.getActivityBackgroundGradientColorStart()));
        // The recycler gets the same start colour as the root so gaps between rows blend in.
        programsRecycler.setBackgroundColor(Color.parseColor("#" + settings.getActivityBackgroundGradientColorStart()));

        // A white header (compared case-insensitively) gets dark grey FAB circles so they stay
        // visible; any other header colour is reused for them. The casts assume both FAB images
        // have GradientDrawable backgrounds.
        if(settings.getActivityHeaderColor().equalsIgnoreCase("FFFFFF")) {
            ((GradientDrawable) goLiveImage.getBackground()).setColor(Color.parseColor("#333333"));
            ((GradientDrawable) publishImage.getBackground()).setColor(Color.parseColor("#333333"));
        } else {
            ((GradientDrawable) goLiveImage.getBackground()).setColor(Color.parseColor("#"+ settings.getActivityHeaderColor()));
            ((GradientDrawable) publishImage.getBackground()).setColor(Color.parseColor("#"+ settings.getActivityHeaderColor()));
        }
    }

    /**
     * Host callback for integer result codes; only 201 does anything, hiding the header views, and
     * every other code is ignored.
     */
    @Override
    public void onResult(int resultCode)
    {
        switch (resultCode) {
            case 201:
                hideHeaderViews();
                break;
        }
    }

    /**
     * Paints the toolbar with the header colour and collapses the channel header area: both
     * channel recyclers and their backdrop go GONE and the wrapper's height is set to 0.
     */
    void hideHeaderViews()
    {
        toolbar.setBackgroundColor (Color.parseColor("#" + settings.getActivityHeaderColor()));

        // hide all header views
        level0Recycler.setVisibility(View.GONE);
        level0Background.setVisibility(View.GONE);
        level1Recycler.setVisibility(View.GONE);
        // The height is written into the existing layout params; the re-layout requested by the
        // visibility changes above picks it up.
        channelsWrapper.getLayoutParams().height = 0;
    }

    /**
     * Only inflates the layout and keeps the inflater; all view lookup happens later in initViews,
     * called from onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.fragment_lounge_programs, container, false);
        this.inflater = inflater;
        // Without this, the framework would not call onCreateOptionsMenu for this fragment and the
        // toolbar actions would never be wired.
        setHasOptionsMenu(true);
        return rootView;
    }

    // drawer toggle, toolbar navigation and paging of the program list
    void setupDrawerAndList()
    {
        // The toggle's only added job is to record in LandingActivity.drawerState which drawer is
        // open; both accessibility strings are the same empty resource.
        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                drawerLayout,
                toolbar,
                com.sonymusic.remo_tamil_movie_songs.R.string.empty_string,
                com.sonymusic.remo_tamil_movie_songs.R.string.empty_string
        ){
            @Override
            public void onDrawerOpened(View view){
                super.onDrawerOpened(view);
                // The opened drawer is told apart by comparing its view id with the left and right
                // wrapper ids.
                if(view.getId() == leftSlidingWrapper.getId()){
                    ((LandingActivity) context).drawerState = "drawer_open_left";
                }
                if(view.getId() == rightSlidingWrapper.getId()){
                    ((LandingActivity) context).drawerState = "drawer_open_right";
                }
            }

            @Override
            public void onDrawerClosed(View view){
                super.onDrawerClosed(view);
                ((LandingActivity) context).drawerState = null;
            }
        };
        // With the drawer indicator off, the toolbar shows the home-as-up arrow enabled below
        // instead of a hamburger icon.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.syncState();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's navigation arrow acts like the system back button by calling the host's
        // onBackPressed.
        toolbar.setNavigationOnClickListener((View v) ->{
                ((LandingActivity) context).onBackPressed();
         });

        // Paging trigger: when scrolling stops, the next page is requested if the last row of the
        // pages loaded so far is visible.
        programsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState){
                super.onScrollStateChanged(recyclerView, newState);
                switch(newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Index of the last row of the loaded pages, assuming full pages: after
                        // the first response sets nextPage to 1 this is 1 * 15 - 1 = 14.
                        int lastItemPosition = nextPage * pageSize;
                        lastItemPosition--;
                        // For a grid, any last visible position at or past that index triggers a
                        // load, as long as no load is already running.
                        if(gridManager != null && gridManager.findLastVisibleItemPosition() >= lastItemPosition && !loading){
                            // The spinner is shown before loadPage; onSuccess, onFailure or the
                            // cache path of loadPage hides it again.
                            progressBar.setVisibility(View.VISIBLE);
                            loadPage(nextPage);
                            // Returning here skips the staggered check, so one idle event can
                            // start only one load.
                            return;
                        }
                        if(staggeredManager != null){
                            // findLastVisibleItemPositions(null) returns one entry per span, two
                            // here, with -1 for a span that shows nothing.
                            int[] last = staggeredManager.findLastVisibleItemPositions(null);
                            // The staggered case needs an exact match in either column: with
                            // lastItemPosition 14, column values 13 and 14 trigger a load, but 13
                            // and 15 do not.
                            if((last[0] != -1 && last[0] == lastItemPosition || last[1] != -1 && last[1] == lastItemPosition) && !loading){
                                progressBar.setVisibility(View.VISIBLE);
                                loadPage(nextPage);
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Both floating buttons share this fragment's onClick.
        publishButton.setOnClickListener(this);
        goLiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
    }

    /**
     * Creates the adapter when the recycler has none, which is true on the first call and after
     * configureLayoutManager has set the adapter to null; otherwise it only calls
     * notifyDataSetChanged.
     */
    void refreshAdapter()
    {
        // The check reads the recycler's adapter, not the field, so a new ProgramAdapter replaces
        // the old one in the field whenever the recycler's adapter was cleared.
        if (programsRecycler.getAdapter() == null) {
            adapter = new ProgramAdapter();
            programsRecycler.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The error text is only hidden here; handleResponse is where it is shown for an empty
        // response.
        if (programs != null && !programs.isEmpty()) {
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over the fragment's programs list; getItemViewType picks a numeric view type per
     * position, onCreateViewHolder maps it to a holder and layout, and onBindViewHolder dispatches
     * to one bindTypeN method. Types 6, 7 and 9 have no holder class of their own: 6 reuses
     * ProgramType1Holder and 7 and 9 reuse ProgramType0Holder with different layouts.
     */
    private class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount()
        {
            // A null list shows as an empty feed instead of throwing.
            if (programs == null)
                return 0;

            return programs.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            // Only the exact string "Android/Mobile" takes this branch; any other device type uses
            // the second pattern below.
            if (interactiveSdk.getDeviceType().equals("Android/Mobile")) {
                // SONGS: row 0 is the player header (type 10) and every other row is a song row
                // (type 11).
                if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("SONGS")) {
                    if (position == 0)
                        return ProgramType10Holder.HOLDER_ID;
                    return SongRowHolder.HOLDER_ID;
                } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("STAIRCASE")) {
                    if (position == 0)
                        return ProgramType0Holder.HOLDER_ID;
                    return ProgramType4Holder.HOLDER_ID;
                } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("TILES")) {
                    return ProgramType5Holder.HOLDER_ID;
                } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("CHESS")) {
                    if (position % 5 == 0)
                        return 6;
                    else if (position % 5 == 2)
                        return 6;
                    else if (position % 5 == 1)
                        return ProgramType1Holder.HOLDER_ID;
                    else
                        return 7;
                } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("FRENCH_FRIES")) {
                    // FRENCH_FRIES: every row uses type 7, the type 0 holder with the type 7
                    // layout.
                    return 7;
                } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("TRACKS")) {
                    // TRACKS on this device type: every row uses the type 8 holder.
                    return ProgramType8Holder.HOLDER_ID;
                } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("TOASTER")) {
                    // TOASTER: every row uses type 9, the type 0 holder with the type 9 layout.
                    return 9;
                } else {
                    // Default pattern repeats every four rows: remainder 0 gives type 0, 1 gives
                    // type 1, and 2 and 3 give type 2; position 6 has remainder 2 and gets type 2,
                    // which matches the half-width spans in configureLayoutManager.
                    if (position % 4 == 0)
                        return ProgramType0Holder.HOLDER_ID;
                    else if (position % 4 == 1)
                        return ProgramType1Holder.HOLDER_ID;
                    return ProgramType2Holder.HOLDER_ID;
                }
            } else { // different pattern for other devices
                if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("STAIRCASE")) {
                    if (position == 0)
                        return ProgramType0Holder.HOLDER_ID;
                    return ProgramType4Holder.HOLDER_ID;
                } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("TILES")) {
                    return ProgramType5Holder.HOLDER_ID;
                } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("CHESS")) {
                    if (position % 5 == 0)
                        return 6;
                    else if (position % 5 == 2)
                        return 6;
                    else if (position % 5 == 1)
                        return ProgramType1Holder.HOLDER_ID;
                    else
                        return 7;
                } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("FRENCH_FRIES")) {
                    return 7;
                } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("TRACKS")) {
                    // TRACKS here follows a five-row pattern: remainder 0 gives type 0, 1 and 2
                    // give type 1, and 3 and 4 give type 3.
                    if (position % 5 == 0)
                        return ProgramType0Holder.HOLDER_ID;
                    else if (position % 5 == 1)
                        return ProgramType1Holder.HOLDER_ID;
                    else if (position % 5 == 2)
                        return ProgramType1Holder.HOLDER_ID;
                    return ProgramType3Holder.HOLDER_ID;
                } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("TOASTER")) {
                    return 9;
                } else {
                    // Default for other device types repeats every five rows: remainder 0 gives
                    // type 0, 1 and 2 give type 1, and 3 and 4 give type 3, matching the five-row
                    // span pattern of the horizontal grid.
                    if (position % 5 == 0)
                        return ProgramType0Holder.HOLDER_ID;
                    else if (position % 5 == 1)
                        return ProgramType1Holder.HOLDER_ID;
                    else if (position % 5 == 2)
                        return ProgramType1Holder.HOLDER_ID;
                    return ProgramType3Holder.HOLDER_ID;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            // Every layout is inflated with a null parent, so the layout's own root layout_*
            // attributes are dropped and the recycler's layout manager supplies default layout
            // params for the row.
            switch (viewType) {
                case ProgramType0Holder.HOLDER_ID:
                    return new ProgramType0Holder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_0, null));

                case ProgramType1Holder.HOLDER_ID:
                    return new ProgramType1Holder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_1, null));

                case ProgramType2Holder.HOLDER_ID:
                    return new ProgramType2Holder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_2, null));

                case ProgramType3Holder.HOLDER_ID:
                    return new ProgramType3Holder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_3, null));

                case ProgramType4Holder.HOLDER_ID:
                    return new ProgramType4Holder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_4, null));

                case ProgramType5Holder.HOLDER_ID:
                    return new ProgramType5Holder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_5, null));

                // Type 6 builds a ProgramType1Holder from the type 6 layout, so that layout has to
                // provide the type 1 view ids that bindType1 uses; of those, only channelName is
                // null-checked.
                case 6:
                    return new ProgramType1Holder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_6, null));

                // Type 7 builds a ProgramType0Holder from the type 7 layout; bindType0 null-checks
                // downloadIcon, channelName and synopsis, so only those three views may be left
                // out of it.
                case 7:
                    return new ProgramType0Holder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_7, null));

                case ProgramType8Holder.HOLDER_ID:
                    return new ProgramType8Holder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_8, null));

                // Type 9 (TOASTER) is also a ProgramType0Holder, so the same view id rules as type
                // 7 apply to its layout.
                case 9:
                    return new ProgramType0Holder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_9, null));

                case ProgramType10Holder.HOLDER_ID:
                    return new ProgramType10Holder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_10, null));

                case SongRowHolder.HOLDER_ID:
                    return new SongRowHolder(LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_11, null));

                default:
            }

            // Any view type without a case falls back to the type 0 holder and layout, which
            // onBindViewHolder's default branch expects.
            return new ProgramType0Holder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(com.sonymusic.remo_tamil_movie_songs.R.layout.row_item_lounge_program_type_0, null));
        }

        /**
         * Turns a server start time into the card's date label; null or the epoch value gives an
         * empty string, and a parse failure also leaves it empty after printing the stack trace.
         * Callers hide the time view when the result is empty.
         */
        String formatStartTime(String startTime)
        {
            String formattedTime = "";

            // The epoch value is treated as "no start time" rather than being shown as a date.
            if (startTime == null || startTime.equals("1970-01-01 00:00:00")) {
                formattedTime = "";
            } else {
                try {
                    Date date = apiDateFormat.parse(startTime);
                    formattedTime = displayDateFormat.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Upper-casing makes the month abbreviation appear in capitals; an empty string stays
            // empty.
            return formattedTime.toUpperCase();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // Dispatches on the holder's view type, which RecyclerView keeps from getItemViewType,
            // so the cast in each case matches the class built in onCreateViewHolder.
            switch (holder.getItemViewType()) {
                case ProgramType0Holder.HOLDER_ID:
                    bindType0((ProgramType0Holder) holder, position);
                    break;

                case ProgramType1Holder.HOLDER_ID: {
                    bindType1((ProgramType1Holder) holder, position);
                    break;
                }

                // Type 6 rows are ProgramType1Holder instances, so they share bindType1.
                case 6: {
                    bindType1((ProgramType1Holder) holder, position);
                    break;
                }

                case ProgramType2Holder.HOLDER_ID: {
                    bindType2((ProgramType2Holder) holder, position);
                    break;
                }

                case ProgramType3Holder.HOLDER_ID: {
                    bindType3((ProgramType3Holder) holder, position);
                    break;
                }

                case ProgramType4Holder.HOLDER_ID: {
                    bindType4((ProgramType4Holder) holder, position);
                    break;
                }

                case ProgramType5Holder.HOLDER_ID:
                    bindType5((ProgramType5Holder) holder, position);
                    break;

                case ProgramType8Holder.HOLDER_ID:
                    bindType8((ProgramType8Holder) holder, position);
                    break;

                case ProgramType10Holder.HOLDER_ID:
                    bindType10((ProgramType10Holder) holder, position);
                    break;

                case SongRowHolder.HOLDER_ID:
                    bindType11((SongRowHolder) holder, position);
                    break;

                // Types 7 and 9 land here; both were built as ProgramType0Holder, as was the
                // fallback holder, so the cast holds.
                default:
                    bindType0((ProgramType0Holder) holder, position);
                    break;
            }
        }

        /**
         * Tap handling, tried in order: a "service" program runs the host's button action and
         * returns without logging; thumbnail content opens the zoom screen; a YouTube watch URL
         * opens the standalone player. Anything else returns without doing anything. Only the zoom
         * and video cases reach logContentView.
         */
        void onProgramClick(int position)
        {
          if (programs.get(position).getProgram_type() != null && !programs.get(position).getProgram_type().isEmpty() && programs.get(position).getProgram_type().equals("service")) {
                ((LandingActivity) context).handleButtonAction(interactiveSdk, programs.get(position).getService_url1(), "CLICKED_ON_LOUNGE_SERVICE_TILE", null);
                return;
            } else if (programs.get(position).getContent_type() != null && programs.get(position).getContent_type().equals("thumbnail")) {
                Intent zoomIntent = new Intent(context, ZoomImageActivity.class);
                zoomIntent.putExtra("imageURL", programs.get(position).getThumbnail());
                startActivity(zoomIntent);
            } else if (programs.get(position).getContent_url() != null && programs.get(position).getContent_url().startsWith("https://www.youtube.com/watch")) {
                // Splitting on the watch prefix leaves an empty first part and the rest in
                // urlParts[1]; for a rest of "?v=abc123", substring(3) yields the video id
                // "abc123". The code assumes the rest always starts with those three characters.
                String[] urlParts = programs.get(position).getContent_url().split("https://www.youtube.com/watch");
                // The video starts at 0 ms, autoplay comes from the settings, and lightbox mode is
                // off, so the player opens full screen.
                Intent videoIntent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), (context.getResources().getString(com.sonymusic.remo_tamil_movie_songs.R.string.google_api_key)), urlParts[1].substring(3), 0, settings.isAutoPlayYoutube(), false);
                // Request code 1 is the one onActivityResult checks for the player's
                // initialization result.
                startActivityForResult(videoIntent, 1);
            } else {
                return;
            }

            logContentView(position);
        }

        /**
         * Shows a progress dialog with an empty message and asks the host to fetch the full
         * program by its id.
         */
        void onProgramInfo(int position)
        {
            DialogHelper.showProgressDialog(context, "", false);
            ((LandingActivity) context).fetchProgram(programs.get(position).getId());
        }

        /**
         * Builds the label shown on a TILES card from the service URL's scheme; the checks run in
         * order, so the first matching prefix wins, and programs that are not "service" get an
         * empty string.
         */
        String getServiceLabel(int position)
        {
            if (programs.get(position).getProgram_type() != null && !programs.get(position).getProgram_type().isEmpty() && programs.get(position).getProgram_type().equals("service")) {
                String serviceUrl = programs.get(position).getService_url1();
                try {
                    // Values starting with "com." are shown whole, as in "LAUNCH: com.x.y".
                    if (serviceUrl.startsWith("com.")) {
                        return "LAUNCH: " + serviceUrl;
                    } else if (serviceUrl.startsWith("app://")) {
                        serviceUrl = serviceUrl.replace("app://", "");
                        return "LAUNCH: " + serviceUrl;
                    } else if (serviceUrl.startsWith("http://") || serviceUrl.startsWith("https://") || serviceUrl.startsWith("weblink://")) {
                        return "TAP TO OPEN";

                    } else if (serviceUrl.contains("twitter")) {
                        serviceUrl = serviceUrl.replace("twitter://", "");
                        return "TWEET: " + serviceUrl;
                    } else if (serviceUrl.startsWith("sms")) {
                        String[] part = serviceUrl.split("://");
                        part = part[1].split("/");
                        if (part.length > 0) {
                            return "SMS: " + part[0];
                        } else {
                            return "";
                        }

                    } else if (serviceUrl.startsWith("email")) {
                        // Email values follow the same two splits as sms, with the address part
                        // shown after "MAIL: ".
                        String[] part = serviceUrl.split("://");
                        part = part[1].split("/");
                        if (part.length > 0) {
                            return "MAIL: " + part[0];
                        } else {
                            return "";
                        }
                    } else if (serviceUrl.startsWith("tel")) {
                        serviceUrl = serviceUrl.replace("tel://", "");
                        return "CALL: " + serviceUrl;
                    } else {
                        // Any other scheme is shown whole, so "foo" becomes "OPEN: foo".
                        return "OPEN: " + serviceUrl;
                    }
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }

            return "";
        }

        // opens the calendar with a new event at the program's start time
        private void addReminder(ContentLounge program)
        {
            if (program.getStart_time() == null) {
                DebugUtils.showToast(context, "start_time is null");
                return;
            }
            // If the start time cannot be parsed, date keeps the current time, so the event opens
            // at "now".
            Calendar calendar = Calendar.getInstance();
            Date date = new Date();
            try {
                date = apiDateFormat.parse(program.getStart_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // ACTION_EDIT with the event item MIME type, together with the beginTime, allDay and
            // title extras, is the calendar provider's documented way to prefill a new event.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            calendar.setTime(date);
            intent.putExtra("beginTime", calendar.getTimeInMillis());
            intent.putExtra("allDay", false);
            intent.putExtra("title", program.getName());
            context.startActivity(intent);
        }

        /**
         * Row for STAIRCASE positions after the first; its reminder icon and label change when
         * bindType4's card click sets a reminder.
         */
        private class ProgramType4Holder extends RecyclerView.ViewHolder
        {
            final static int HOLDER_ID = 4;
            CardView cardView;
            ImageView programImage;
            TextView noImageText;
            TextView programName;
            TextView programTime;
            ImageView reminderIcon;
            TextView reminderLabel;

            ProgramType4Holder(View itemView)
            {
                super(itemView);
                cardView = (CardView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.cv_lounge_program_type_4_program_card);
                programImage = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_4_program_image);
                noImageText = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_4_no_program_image_text);
                programName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_4_program_name);
                programTime = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_4_program_time);
                reminderIcon = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_4_program_reminder_icon);
                reminderLabel = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_4_program_set_reminder_label);
            }
        }

        /**
         * TILES card; its synopsis view carries the service label from getServiceLabel rather than
         * the program synopsis.
         */
        private class ProgramType5Holder extends RecyclerView.ViewHolder
        {
            final static int HOLDER_ID = 5;
            CardView cardView;
            ImageView programImage;
            TextView programName;
            TextView synopsis;

            ProgramType5Holder(View itemView)
            {
                super(itemView);
                cardView = (CardView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.cv_lounge_program_type_5_program_card);
                programImage = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_5_program_image);
                programName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_5_program_name);
                synopsis = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_5_synopsis);
            }
        }

        /**
         * Header row of the SONGS layout (position 0); its layout reuses the type 7 view ids,
         * which is why the lookups below use them.
         */
        private class ProgramType10Holder extends RecyclerView.ViewHolder
        {
            final static int HOLDER_ID = 10;
            ImageView programImage;
            ImageView playIcon;
            TextView headerName;
            TextView programName;
            TextView synopsis;
            TextView nowPlayingLabel;
            RelativeLayout cardLayout;

            ProgramType10Holder(View itemView)
            {
                super(itemView);
                cardLayout = (RelativeLayout) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.cv_lounge_program_type_7_program_card);
                programImage = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_7_program_image);
                headerName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_7_program_header_name);
                nowPlayingLabel = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_7_program_now_playing_label);
                programName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_7_program_name);
                synopsis = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_7_program_synopsis);
                playIcon = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_7_play_icon);
            }
        }

        /**
         * Song row of the SONGS layout, inflated from the type 11 layout that uses type 8 view
         * ids.
         */
        private class SongRowHolder extends RecyclerView.ViewHolder
        {
            final static int HOLDER_ID = 11;
            public TextView songTitle;
            public TextView songTime;
            public ImageView programImage;
            public ImageView playIcon;
            public ImageView downloadIcon;
            public TextView programName;
            RelativeLayout cardLayout;

            SongRowHolder(View itemView)
            {
                super(itemView);
                programImage = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_8_program_image);
                playIcon = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_8_play_icon);
                downloadIcon = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_8_download);
                songTitle = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_8_song_title);
                programName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_8_program_name);
                songTime = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_8_song_time);
                cardLayout = (RelativeLayout) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.cv_lounge_program_type_8_program_card);
            }
        }

        /**
         * Card for the five-row default pattern on non-"Android/Mobile" devices, remainders 3 and
         * 4.
         */
        private class ProgramType3Holder extends RecyclerView.ViewHolder
        {
            final static int HOLDER_ID = 3;
            CardView cardView;
            ImageView programImage;
            ImageView playIcon;
            TextView channelName;
            TextView programName;
            TextView postedBy;
            TextView programTime;
            RelativeLayout countWrapper;
            TextView viewsCount;
            TextView commentsCount;
            ImageView friendImage0;
            ImageView friendImage1;
            ImageView friendImage2;

            ProgramType3Holder(View itemView)
            {
                super(itemView);
                cardView = (CardView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.cv_lounge_program_type_3_program_card);
                programImage = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_3_program_image);
                playIcon = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_3_play_icon);
                channelName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_3_channel_name);
                programName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_3_program_name);
                postedBy = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_3_posted_by);
                programTime = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_3_program_time);
                countWrapper = (RelativeLayout) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_lounge_program_type_3_program_count_wrapper);
                viewsCount = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_3_program_nbr_views_count);
                commentsCount = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_3_program_nbr_comments_count);
                friendImage0 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_3_friend_image_0);
                friendImage1 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_3_friend_image_1);
                friendImage2 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_3_friend_image_2);
            }
        }

        /**
         * Half-width card of the four-row default pattern on "Android/Mobile" devices, remainders
         * 2 and 3.
         */
        private class ProgramType2Holder extends RecyclerView.ViewHolder
        {
            final static int HOLDER_ID = 2;
            CardView cardView;
            ImageView programImage;
            ImageView playIcon;
            TextView channelName;
            TextView noImageText;
            LinearLayout metaWrapper;
            TextView programName;
            TextView postedBy;
            TextView programTime;
            TextView synopsis;
            RelativeLayout countWrapper;
            TextView viewsCount;
            TextView commentsCount;
            ImageView friendImage0;
            ImageView friendImage1;
            ImageView friendImage2;

            ProgramType2Holder(View itemView)
            {
                super(itemView);
                cardView = (CardView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.cv_lounge_program_type_2_program_card);
                programImage = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_2_program_image);
                playIcon = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_2_play_icon);
                channelName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_2_channel_name);
                noImageText = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_2_no_program_image_text);
                metaWrapper = (LinearLayout) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_lounge_program_type_2_program_meta_wrapper);
                programName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_2_program_name);
                postedBy = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_2_posted_by);
                programTime = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_2_program_time);
                synopsis = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_2_program_synopsis);
                countWrapper = (RelativeLayout) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_lounge_program_type_2_program_count_wrapper);
                viewsCount = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_2_program_nbr_views_count);
                commentsCount = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_2_program_nbr_comments_count);
                friendImage0 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_2_friend_image_0);
                friendImage1 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_2_friend_image_1);
                friendImage2 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_2_friend_image_2);
            }
        }

        /**
         * Card for remainder 1 of the default patterns and for CHESS; it also serves view type 6
         * with the type 6 layout.
         */
        private class ProgramType1Holder extends RecyclerView.ViewHolder
        {
            final static int HOLDER_ID = 1;
            CardView cardView;
            ImageView programImage;
            ImageView playIcon;
            TextView noImageText;
            TextView channelName;
            TextView programName;
            TextView postedBy;
            TextView programTime;
            TextView synopsis;
            RelativeLayout countWrapper;
            TextView viewsCount;
            TextView commentsCount;
            ImageView friendImage0;
            ImageView friendImage1;
            ImageView friendImage2;

            ProgramType1Holder(View itemView)
            {
                super(itemView);
                cardView = (CardView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.cv_lounge_program_type_1_program_card);
                programImage = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_1_program_image);
                playIcon = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_1_play_icon);
                channelName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_1_channel_name);
                noImageText = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_1_no_program_image_text);
                programName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_1_program_name);
                postedBy = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_1_posted_by);
                programTime = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_1_program_time);
                synopsis = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_1_program_synopsis);
                countWrapper = (RelativeLayout) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_lounge_program_type_1_program_count_wrapper);
                viewsCount = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_1_program_nbr_views_count);
                commentsCount = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_1_program_nbr_comments_count);
                friendImage0 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_1_friend_image_0);
                friendImage1 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_1_friend_image_1);
                friendImage2 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_1_friend_image_2);
            }
        }

        /**
         * Card for view types 0, 7 and 9 and for the fallback; downloadIcon, channelName and
         * synopsis may be null in layouts that lack them, and bindType0 checks each.
         */
        private class ProgramType0Holder extends RecyclerView.ViewHolder
        {
            final static int HOLDER_ID = 0;
            CardView cardView;
            ImageView programImage;
            ImageView playIcon;
            TextView channelName;
            TextView programName;
            TextView postedBy;
            TextView programTime;
            TextView synopsis;
            RelativeLayout countWrapper;
            TextView viewsCount;
            TextView commentsCount;
            ImageView friendImage0;
            ImageView friendImage1;
            ImageView friendImage2;
            ImageView downloadIcon;

            ProgramType0Holder(View itemView)
            {
                super(itemView);
                cardView = (CardView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.cv_lounge_program_type_0_program_card);
                programImage = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_0_program_image);
                playIcon = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_0_play_icon);
                channelName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_0_channel_name);
                programName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_0_program_name);
                postedBy = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_0_posted_by);
                programTime = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_0_program_time);
                synopsis = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_0_program_synopsis);
                countWrapper = (RelativeLayout) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_lounge_program_type_0_program_count_wrapper);
                viewsCount = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_0_program_nbr_views_count);
                commentsCount = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_0_program_nbr_comments_count);
                friendImage0 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_0_friend_image_0);
                friendImage1 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_0_friend_image_1);
                friendImage2 = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_0_friend_image_2);
                downloadIcon = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_0_download);
            }
        }

        /**
         * Binds a type 0, 7 or 9 card: posted-by line, channel name, image, name, time, synopsis,
         * counts and up to three friend avatars, then the click handlers. Every visibility that
         * can change is set on both branches because holders are recycled between items.
         */
        private void bindType0(ProgramType0Holder holder, final int position)
        {
            // Before Lollipop, CardView draws its shadow and corners with extra padding, so
            // elevation and radius are zeroed there to keep cards flat.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.cardView.setCardElevation(0.0f);
                holder.cardView.setMaxCardElevation(0);
                holder.cardView.setRadius(0);
            }

            // Whenever the layout has a download icon it is shown; its click handler is attached
            // further down.
            if (holder.downloadIcon != null) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }

            // The "From:" line depends on feature 2012 in the host's feature gate and on a
            // non-empty posted_by value; otherwise it is hidden.
            if (((LandingActivity) context).featureGate.isFeatureEnabled(2012)) {
                if (programs.get(position).getPosted_by() != null && !programs.get(position).getPosted_by().isEmpty()) {
                    holder.postedBy.setVisibility(View.VISIBLE);
                    holder.postedBy.setText("From: " + programs.get(position).getPosted_by());
                } else {
                    holder.postedBy.setVisibility(View.GONE);
                }
            } else {
                holder.postedBy.setVisibility(View.GONE);
            }

            // The channel name is only shown when the setting allows it and the current filter is
            // the all-channels one (id "-1" or name "ALL"); with the setting off, the view's
            // visibility is left as it was.
            if (holder.channelName != null && settings.isShowChannelNamesForChannelAll()) {
                if ((settings.getLoungeFilterChannelId().equals("-1") || settings.getLoungeFilterChannelName().equalsIgnoreCase("ALL")) && programs.get(position).getChannel_name() != null) {
                    holder.channelName.setVisibility(View.VISIBLE);
                    // From Android N onward the flagged overload of Html.fromHtml is used, with
                    // legacy mode giving the same paragraph handling as the older single-argument
                    // call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.channelName.setText(Html.fromHtml(programs.get(position).getChannel_name(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        holder.channelName.setText(Html.fromHtml(programs.get(position).getChannel_name()));
                    }
                } else {
                    holder.channelName.setVisibility(View.GONE);
                }
            }

            if (holder.downloadIcon != null) {
                // The tap asks the host to save the thumbnail image; nothing happens when the
                // program has no thumbnail.
                holder.downloadIcon.setOnClickListener((View view) -> {
                    if (programs.get(position).getThumbnail() != null)
                        ((LandingActivity) context).requestImageSave(programs.get(position).getThumbnail());
                });
            }

            // TOASTER cards use the light font for the name; every other layout handled here uses
            // the bold font.
            if (settings.getLoungeLayoutType().equals("TOASTER")) {
                holder.programName.setTypeface(robotoLightFont);
            } else {
                holder.programName.setTypeface(nexaBoldFont);
            }

            // Service programs get their image, name and a hidden play icon, and the count row is
            // made INVISIBLE so it keeps its space.
            if (programs.get(position).getProgram_type() != null && !programs.get(position).getProgram_type().isEmpty() && programs.get(position).getProgram_type().equals("service")) {
                if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty()) {
                    // Outside TOASTER the per-position blur image from DialogHelper is both
                    // placeholder and error image; TOASTER uses it only on error.
                    if (!settings.getLoungeLayoutType().equals("TOASTER"))
                        picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position))
                                .fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                    else {
                        picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position))
                                .fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                        // TOASTER images are clipped to the view's outline, which the platform
                        // supports from Lollipop on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.programImage.setClipToOutline(true);
                        }
                    }
                } else {
                    if (!settings.getLoungeLayoutType().equals("TOASTER")) {
                        // With no thumbnail, the per-position blur image itself is loaded through
                        // Picasso.
                        picasso.load(DialogHelper.getBlurDrawable(position)).fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                    } else {
                        picasso.load(DialogHelper.getBlurDrawable(position)).fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.programImage.setClipToOutline(true);
                        }
                    }
                }

                // The name block after this if/else sets programName again for every item,
                // replacing this text.
                if (programs.get(position).getName() != null) {
                    holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
                } else {
                    holder.programName.setText("");
                }

                holder.playIcon.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the card height the same as for cards that show
                // counts.
                holder.countWrapper.setVisibility(View.INVISIBLE);
            } else {
                if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty()) {
                    if (settings.getLoungeLayoutType().equals("TOASTER")) {
                        picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position))
                                .fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.programImage.setClipToOutline(true);
                        }
                    } else {
                        picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position))
                                .fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                    }
                } else {
                    if (settings.getLoungeLayoutType().equals("TOASTER")) {
                        // A TOASTER card without a thumbnail shows no image at all; resource id 0
                        // clears the view.
                        holder.programImage.setImageResource(0);
                    } else
                        picasso.load(DialogHelper.getBlurDrawable(position)).fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                }

                // Only video and audio content shows the play icon.
                if (programs.get(position).getContent_type() != null && (programs.get(position).getContent_type().equals("video") || programs.get(position).getContent_type().equals("audio"))) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setVisibility(View.GONE);
                }
            }

            if (programs.get(position).getName() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.programName.setText(Html.fromHtml(programs.get(position).getName(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
                }
            } else {
                holder.programName.setText("");
            }

            // The time is shown when the setting allows it and formatStartTime returns something;
            // a null, epoch or unparseable start time leaves it hidden.
            if (settings.isShowTimeText()) {
                holder.programTime.setVisibility(View.VISIBLE);
                holder.programTime.setText(formatStartTime(programs.get(position).getStart_time()));
                if (holder.programTime.getText().toString().isEmpty()) {
                    holder.programTime.setVisibility(View.GONE);
                }
            } else {
                holder.programTime.setVisibility(View.GONE);
            }

            if (holder.synopsis != null) {
                // A synopsis is shown only on cards that also have a thumbnail.
                if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty() && programs.get(position).getSynopsis() != null) {
                    holder.synopsis.setVisibility(View.VISIBLE);
                    // The regex strips image tags before HTML parsing: "a<img src=x/>b" becomes
                    // "ab". Because .+ is greedy, a match runs from the first "<img" to the last
                    // "/>" or "/img>", so text between two images is removed too.
                    holder.synopsis.setText(Html.fromHtml(programs.get(position).getSynopsis().replaceAll("<img.+/(img)*>", "")));
                } else {
                    holder.synopsis.setVisibility(View.GONE);
                }
            }

            // Counts are formatted by DialogHelper.formatCount; a missing count shows as "0".
            if (programs.get(position).getNbr_views() != null) {
                holder.viewsCount.setText(DialogHelper.formatCount(programs.get(position).getNbr_views()));
            } else {
                holder.viewsCount.setText("0");
            }
            if (programs.get(position).getNbr_conversations() != null) {
                holder.commentsCount.setText(DialogHelper.formatCount(programs.get(position).getNbr_conversations()));
            } else {
                holder.commentsCount.setText("0");
            }

            // Up to three friends are shown; further entries are ignored. Each avatar uses the
            // profile picture URL if present, else the Graph API picture for the friend's Facebook
            // id, else a circular blur image.
            if (programs.get(position).getFriendsWatched() != null && !programs.get(position).getFriendsWatched().isEmpty()) {
                holder.friendImage0.setVisibility(View.VISIBLE);
                RequestCreator creator;
                if (programs.get(position).getFriendsWatched().get(0).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(0).getProfile_pic_url().isEmpty()) {
                    creator = picasso.load(programs.get(position).getFriendsWatched().get(0).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                            .transform(circleTransform);
                } else if (programs.get(position).getFriendsWatched().get(0).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(0).getFb_user_id().isEmpty()) {
                    // The Facebook Graph API serves a user's profile picture at /{id}/picture.
                    String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(0).getFb_user_id() + "/picture";
                    creator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                            .transform(circleTransform);
                } else {
                    // The blur fallback skips the circle transform and has no placeholder, only
                    // the same blur image as error image.
                    creator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                }
                // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving the
                // memory of each decoded bitmap.
                creator.config(Bitmap.Config.RGB_565).into(holder.friendImage0);

                // The second and third avatars are each shown only when the list is long enough,
                // and hidden otherwise so a recycled card does not keep avatars from an earlier
                // item.
                if (programs.get(position).getFriendsWatched() != null && programs.get(position).getFriendsWatched().size() > 1) {
                    holder.friendImage1.setVisibility(View.VISIBLE);

                    if (programs.get(position).getFriendsWatched().get(1).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(1).getProfile_pic_url().isEmpty()) {
                        creator = picasso.load(programs.get(position).getFriendsWatched().get(1).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                .transform(circleTransform);
                    } else if (programs.get(position).getFriendsWatched().get(1).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(1).getFb_user_id().isEmpty()) {
                        String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(1).getFb_user_id() + "/picture";
                        creator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                .transform(circleTransform);
                    } else {
                        creator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                    }
                    creator.config(Bitmap.Config.RGB_565).into(holder.friendImage1);

                    if (programs.get(position).getFriendsWatched() != null && programs.get(position).getFriendsWatched().size() > 2) {
                        holder.friendImage2.setVisibility(View.VISIBLE);

                        if (programs.get(position).getFriendsWatched().get(2).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(2).getProfile_pic_url().isEmpty()) {
                            creator = picasso.load(programs.get(position).getFriendsWatched().get(2).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                    .transform(circleTransform);
                        } else if (programs.get(position).getFriendsWatched().get(2).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(2).getFb_user_id().isEmpty()) {
                            String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(2).getFb_user_id() + "/picture";
                            creator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                    .transform(circleTransform);
                        } else {
                            creator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                        }
                        creator.config(Bitmap.Config.RGB_565).into(holder.friendImage2);
                    } else {
                        holder.friendImage2.setVisibility(View.GONE);
                    }
                } else {
                    holder.friendImage1.setVisibility(View.GONE);
                    holder.friendImage2.setVisibility(View.GONE);
                }
            } else {
                holder.friendImage0.setVisibility(View.GONE);
                holder.friendImage1.setVisibility(View.GONE);
                holder.friendImage2.setVisibility(View.GONE);
            }

            // Listeners are set on every bind and capture the position given to this call, so a
            // tap acts on the item this card was last bound to.
            holder.programImage.setOnClickListener(v -> onProgramClick(position));

            if (holder.synopsis != null) {
                // On cards with a synopsis, tapping it opens the program details through
                // onProgramInfo instead of playing or zooming.
                holder.synopsis.setOnClickListener(v -> onProgramInfo(position));
            }

            holder.cardView.setOnClickListener(v -> onProgramClick(position));

            // An empty listener still makes the avatar clickable, so a tap on it is consumed there
            // and does not reach the card's listener.
            holder.friendImage0.setOnClickListener(v -> {});

            holder.friendImage1.setOnClickListener(v -> {});

            holder.friendImage2.setOnClickListener(v -> {});
        }

        /**
         * Binds type 1 and type 6 cards. With a thumbnail, programName is a large bold title in
         * the configured colour; without one, the name moves to the noImageText overlay and
         * programName shows the synopsis in small grey light text. Each branch sets font, colour,
         * size and line count so nothing carries over between recycled items.
         */
        private void bindType1(final ProgramType1Holder holder, final int position)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.cardView.setCardElevation(0.0f);
                holder.cardView.setMaxCardElevation(0);
                holder.cardView.setRadius(0);
            }

            // Same posted-by rule as bindType0: feature 2012 and a non-empty value.
            if (((LandingActivity) context).featureGate.isFeatureEnabled(2012)) {
                if (programs.get(position).getPosted_by() != null && !programs.get(position).getPosted_by().isEmpty()) {
                    holder.postedBy.setVisibility(View.VISIBLE);
                    holder.postedBy.setText("From: " + programs.get(position).getPosted_by());
                } else {
                    holder.postedBy.setVisibility(View.GONE);
                }
            } else {
                holder.postedBy.setVisibility(View.GONE);
            }

            holder.noImageText.setTypeface(nexaBoldFont);
            // Service cards: image with blur fallback, name, no play icon, cleared overlay text,
            // and counts made INVISIBLE.
            if (programs.get(position).getProgram_type() != null && !programs.get(position).getProgram_type().isEmpty() && programs.get(position).getProgram_type().equals("service")) {
                RequestCreator creator;
                if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty())
                    creator = picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position));
                else
                    creator = picasso.load(DialogHelper.getBlurDrawable(position));
                creator.fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);

                if (programs.get(position).getName() != null) {
                    holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
                } else {
                    holder.programName.setText("");
                }

                holder.playIcon.setVisibility(View.GONE);
                holder.noImageText.setText("");
                holder.countWrapper.setVisibility(View.INVISIBLE);
            } else {
                if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty()) {
                    picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position))
                            .fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);

                    // Here the channel name is only handled on cards with a thumbnail; cards
                    // without one leave its visibility unchanged.
                    if (holder.channelName != null && settings.isShowChannelNamesForChannelAll()) {
                        if ((settings.getLoungeFilterChannelId().equals("-1") || settings.getLoungeFilterChannelName().equalsIgnoreCase("ALL")) && programs.get(position).getChannel_name() != null) {
                            holder.channelName.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                holder.channelName.setText(Html.fromHtml(programs.get(position).getChannel_name(), Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                holder.channelName.setText(Html.fromHtml(programs.get(position).getChannel_name()));
                            }
                        } else {
                            holder.channelName.setVisibility(View.GONE);
                        }
                    }

                    holder.programName.setTypeface(nexaBoldFont);
                    try {
                        // A title colour of exactly "FFFFFF" or "ffffff" is replaced with black;
                        // mixed case such as "FfFfFf" passes through to parseColor and stays
                        // white.
                        if (settings.getLoungeProgramTitleTextColor().equals("FFFFFF") || settings.getLoungeProgramTitleTextColor().equals("ffffff")) {
                            holder.programName.setTextColor(Color.parseColor("#000000"));
                        } else {
                            holder.programName.setTextColor(Color.parseColor("#" + settings.getLoungeProgramTitleTextColor()));
                        }
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                        holder.programName.setTextColor(Color.parseColor("#000000"));
                    }
                    // Size and line limit come from integer resources, so they can vary with
                    // resource qualifiers such as screen size.
                    holder.programName.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(com.sonymusic.remo_tamil_movie_songs.R.integer.lounge_program_type_1_program_name_text_size));
                    holder.programName.setMaxLines(context.getResources().getInteger(com.sonymusic.remo_tamil_movie_songs.R.integer.lounge_program_type_1_program_name_max_lines));
                    if (programs.get(position).getName() != null) {
                        holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
                    } else {
                        holder.programName.setText("");
                    }

                    holder.noImageText.setText("");

                } else {
                    // Without a thumbnail the blur image fills the card and the name is drawn over
                    // it through noImageText.
                    picasso.load(DialogHelper.getBlurDrawable(position)).fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                    if (programs.get(position).getName() != null) {
                        holder.noImageText.setText(Html.fromHtml(programs.get(position).getName()));
                    } else {
                        holder.noImageText.setText("");
                    }

                    holder.programName.setTypeface(robotoLightFont);
                    holder.programName.setTextColor(Color.parseColor("#6d6d6d"));
                    holder.programName.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(com.sonymusic.remo_tamil_movie_songs.R.integer.lounge_program_type_1_program_name_synopsis_text_size));
                    holder.programName.setMaxLines(context.getResources().getInteger(com.sonymusic.remo_tamil_movie_songs.R.integer.lounge_program_type_1_program_name_synopsis_max_lines));
                    if (programs.get(position).getSynopsis() != null) {
                        // programName doubles as the synopsis line here, with image tags stripped
                        // the same way as in bindType0.
                        holder.programName.setText(Html.fromHtml(programs.get(position).getSynopsis().replaceAll("<img.+/(img)*>", "")));
                    } else {
                        holder.programName.setText("");
                    }
                }

                if (programs.get(position).getContent_type() != null && (programs.get(position).getContent_type().equals("video") || programs.get(position).getContent_type().equals("audio"))) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setVisibility(View.GONE);
                }

                // Restores the count row that a service item bound earlier to this holder may have
                // made INVISIBLE.
                holder.countWrapper.setVisibility(View.VISIBLE);
            }

            if (settings.isShowTimeText()) {
                holder.programTime.setVisibility(View.VISIBLE);
                holder.programTime.setText(formatStartTime(programs.get(position).getStart_time()));
                if (holder.programTime.getText().toString().isEmpty()) {
                    holder.programTime.setVisibility(View.GONE);
                }
            } else {
                holder.programTime.setVisibility(View.GONE);
            }

            if (programs.get(position).getNbr_views() != null) {
                holder.viewsCount.setText(DialogHelper.formatCount(programs.get(position).getNbr_views()));
            } else {
                holder.viewsCount.setText("0");
            }
            if (programs.get(position).getNbr_conversations() != null) {
                holder.commentsCount.setText(DialogHelper.formatCount(programs.get(position).getNbr_conversations()));
            } else {
                holder.commentsCount.setText("0");
            }

            // When friends are listed, the avatars take the synopsis's place and the synopsis is
            // hidden.
            if (programs.get(position).getFriendsWatched() != null && programs.get(position).getFriendsWatched() != null && programs.get(position).getFriendsWatched().size() > 0) {
                holder.synopsis.setVisibility(View.GONE);
                holder.friendImage0.setVisibility(View.VISIBLE);
                RequestCreator creator;
                if (programs.get(position).getFriendsWatched().get(0).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(0).getProfile_pic_url().isEmpty()) {
                    creator = picasso.load(programs.get(position).getFriendsWatched().get(0).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                            .transform(circleTransform);
                } else if (programs.get(position).getFriendsWatched().get(0).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(0).getFb_user_id().isEmpty()) {
                    String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(0).getFb_user_id() + "/picture";
                    creator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                            .transform(circleTransform);
                } else {
                    creator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                }
                creator.config(Bitmap.Config.RGB_565).into(holder.friendImage0);

                if (programs.get(position).getFriendsWatched() != null && programs.get(position).getFriendsWatched().size() > 1) {
                    holder.friendImage1.setVisibility(View.VISIBLE);

                    if (programs.get(position).getFriendsWatched().get(1).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(1).getProfile_pic_url().isEmpty()) {
                        creator = picasso.load(programs.get(position).getFriendsWatched().get(1).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                .transform(circleTransform);
                    } else if (programs.get(position).getFriendsWatched().get(1).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(1).getFb_user_id().isEmpty()) {
                        String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(1).getFb_user_id() + "/picture";
                        creator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                .transform(circleTransform);
                    } else {
                        creator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                    }
                    creator.config(Bitmap.Config.RGB_565).into(holder.friendImage1);

                    if (programs.get(position).getFriendsWatched() != null && programs.get(position).getFriendsWatched().size() > 2) {
                        holder.friendImage2.setVisibility(View.VISIBLE);

                        if (programs.get(position).getFriendsWatched().get(2).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(2).getProfile_pic_url().isEmpty()) {
                            creator = picasso.load(programs.get(position).getFriendsWatched().get(2).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                    .transform(circleTransform);
                        } else if (programs.get(position).getFriendsWatched().get(2).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(2).getFb_user_id().isEmpty()) {
                            String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(2).getFb_user_id() + "/picture";
                            creator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                    .transform(circleTransform);
                        } else {
                            creator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                        }
                        creator.config(Bitmap.Config.RGB_565).into(holder.friendImage2);
                    } else {
                        holder.friendImage2.setVisibility(View.GONE);
                    }
                } else {
                    holder.friendImage1.setVisibility(View.GONE);
                    holder.friendImage2.setVisibility(View.GONE);
                }
            } else {
                holder.friendImage0.setVisibility(View.GONE);
                holder.friendImage1.setVisibility(View.GONE);
                holder.friendImage2.setVisibility(View.GONE);

                // Without friends, the synopsis is shown only when there is both a thumbnail and a
                // synopsis.
                if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty() && programs.get(position).getSynopsis() != null) {
                    holder.synopsis.setVisibility(View.VISIBLE);
                    holder.synopsis.setText(Html.fromHtml(programs.get(position).getSynopsis().replaceAll("<img.+/(img)*>", "")));
                } else {
                    holder.synopsis.setVisibility(View.GONE);
                }
            }

            // The whole card routes taps to onProgramClick for this position.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onProgramClick(position);
                }
            });

            // An empty listener makes each avatar clickable so its taps stay off the card.
            holder.friendImage0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });

            holder.friendImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });

            holder.friendImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });
        }

        /**
         * Binds type 2 half-width cards. The title colour is applied first; without a thumbnail,
         * programName is hidden and the name appears on the noImageText overlay. The synopsis gets
         * 3 lines when friend avatars share the card and 5 without them.
         */
        private void bindType2(final ProgramType2Holder holder, final int position)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.cardView.setCardElevation(0.0f);
                holder.cardView.setMaxCardElevation(0);
                holder.cardView.setRadius(0);
            }

            // A white title colour setting is replaced with black and a malformed one falls back
            // to black, as in bindType1.
            try {
                if (settings.getLoungeProgramTitleTextColor().equals("FFFFFF") || settings.getLoungeProgramTitleTextColor().equals("ffffff")) {
                    holder.programName.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.programName.setTextColor(Color.parseColor("#" + settings.getLoungeProgramTitleTextColor()));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                holder.programName.setTextColor(Color.parseColor("#000000"));
            }

            if (((LandingActivity) context).featureGate.isFeatureEnabled(2012)) {
                if (programs.get(position).getPosted_by() != null && !programs.get(position).getPosted_by().isEmpty()) {
                    holder.postedBy.setVisibility(View.VISIBLE);
                    holder.postedBy.setText("From: " + programs.get(position).getPosted_by());
                } else {
                    holder.postedBy.setVisibility(View.GONE);
                }
            } else {
                holder.postedBy.setVisibility(View.GONE);
            }

            if (holder.channelName != null && settings.isShowChannelNamesForChannelAll()) {
                if ((settings.getLoungeFilterChannelId().equals("-1") || settings.getLoungeFilterChannelName().equalsIgnoreCase("ALL")) && programs.get(position).getChannel_name() != null) {
                    holder.channelName.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.channelName.setText(Html.fromHtml(programs.get(position).getChannel_name(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        holder.channelName.setText(Html.fromHtml(programs.get(position).getChannel_name()));
                    }
                } else {
                    holder.channelName.setVisibility(View.GONE);
                }
            }

            holder.noImageText.setTypeface(nexaBoldFont);
            holder.programName.setTypeface(nexaBoldFont);
            // Service cards get the image with blur fallback, the name, no play icon and an empty
            // overlay.
            if (programs.get(position).getProgram_type() != null && !programs.get(position).getProgram_type().isEmpty() && programs.get(position).getProgram_type().equals("service")) {
                RequestCreator creator;
                if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty())
                    creator = picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position));
                else
                    creator = picasso.load(DialogHelper.getBlurDrawable(position));
                creator.fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);

                if (programs.get(position).getName() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.programName.setText(Html.fromHtml(programs.get(position).getName(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
                    }
                } else {
                    holder.programName.setText("");
                }

                holder.playIcon.setVisibility(View.GONE);
                holder.noImageText.setText("");
            } else {
                if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty()) {
                    picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position))
                            .fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                    // Shown again here because the no-thumbnail branch below hides programName,
                    // and holders are reused.
                    holder.programName.setVisibility(View.VISIBLE);
                    if (programs.get(position).getName() != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            holder.programName.setText(Html.fromHtml(programs.get(position).getName(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
                        }
                    } else {
                        holder.programName.setText("");
                    }
                    holder.noImageText.setText("");
                } else {
                    picasso.load(DialogHelper.getBlurDrawable(position)).fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                    if (programs.get(position).getName() != null) {
                        holder.noImageText.setText(Html.fromHtml(programs.get(position).getName()));
                    } else {
                        holder.noImageText.setText("");
                    }
                    // The overlay carries the name in this case, so the regular name line is
                    // removed.
                    holder.programName.setVisibility(View.GONE);
                }

                if (programs.get(position).getContent_type() != null && (programs.get(position).getContent_type().equals("video") || programs.get(position).getContent_type().equals("audio"))) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setVisibility(View.GONE);
                }
            }

            if (settings.isShowTimeText()) {
                holder.programTime.setVisibility(View.VISIBLE);
                holder.programTime.setText(formatStartTime(programs.get(position).getStart_time()));
                if (holder.programTime.getText().toString().isEmpty()) {
                    holder.programTime.setVisibility(View.GONE);
                }
            } else {
                holder.programTime.setVisibility(View.GONE);
            }

            if (programs.get(position).getFriendsWatched() != null && !programs.get(position).getFriendsWatched().isEmpty()) {
                holder.friendImage0.setVisibility(View.VISIBLE);
                RequestCreator creator;
                if (programs.get(position).getFriendsWatched().get(0).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(0).getProfile_pic_url().isEmpty()) {
                    creator = picasso.load(programs.get(position).getFriendsWatched().get(0).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                            .transform(circleTransform);
                } else if (programs.get(position).getFriendsWatched().get(0).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(0).getFb_user_id().isEmpty()) {
                    String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(0).getFb_user_id() + "/picture";
                    creator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                            .transform(circleTransform);
                } else {
                    creator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                }
                creator.config(Bitmap.Config.RGB_565).into(holder.friendImage0);

                if (programs.get(position).getFriendsWatched() != null && programs.get(position).getFriendsWatched().size() > 1) {
                    holder.friendImage1.setVisibility(View.VISIBLE);

                    if (programs.get(position).getFriendsWatched().get(1).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(1).getProfile_pic_url().isEmpty()) {
                        creator = picasso.load(programs.get(position).getFriendsWatched().get(1).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                .transform(circleTransform);
                    } else if (programs.get(position).getFriendsWatched().get(1).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(1).getFb_user_id().isEmpty()) {
                        String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(1).getFb_user_id() + "/picture";
                        creator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                .transform(circleTransform);
                    } else {
                        creator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                    }
                    creator.config(Bitmap.Config.RGB_565).into(holder.friendImage1);

                    if (programs.get(position).getFriendsWatched() != null && programs.get(position).getFriendsWatched().size() > 2) {
                        holder.friendImage2.setVisibility(View.VISIBLE);

                        if (programs.get(position).getFriendsWatched().get(2).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(2).getProfile_pic_url().isEmpty()) {
                            creator = picasso.load(programs.get(position).getFriendsWatched().get(2).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                    .transform(circleTransform);
                        } else if (programs.get(position).getFriendsWatched().get(2).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(2).getFb_user_id().isEmpty()) {
                            String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(2).getFb_user_id() + "/picture";
                            creator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                    .transform(circleTransform);
                        } else {
                            creator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                        }
                        creator.config(Bitmap.Config.RGB_565).into(holder.friendImage2);
                    } else {
                        holder.friendImage2.setVisibility(View.GONE);
                    }
                } else {
                    holder.friendImage1.setVisibility(View.GONE);
                    holder.friendImage2.setVisibility(View.GONE);
                }

                // With avatars present the synopsis is limited to 3 lines.
                if (programs.get(position).getSynopsis() == null || programs.get(position).getSynopsis().isEmpty()) {
                    holder.synopsis.setVisibility(View.GONE);
                } else {
                    holder.synopsis.setMaxLines(3);
                    holder.synopsis.setVisibility(View.VISIBLE);
                    // The version test is written the other way round from the other binders but
                    // picks the same overload: the single-argument call below N and the flagged
                    // one from N on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        holder.synopsis.setText(Html.fromHtml(programs.get(position).getSynopsis().replaceAll("<img.+/(img)*>", "")));
                    } else {
                        holder.synopsis.setText(Html.fromHtml(programs.get(position).getSynopsis().replaceAll("<img.+/(img)*>", ""), Html.FROM_HTML_MODE_LEGACY));
                    }
                }
            } else {
                holder.friendImage0.setVisibility(View.GONE);
                holder.friendImage1.setVisibility(View.GONE);
                holder.friendImage2.setVisibility(View.GONE);

                if (programs.get(position).getSynopsis() == null || programs.get(position).getSynopsis().isEmpty()) {
                    holder.synopsis.setVisibility(View.GONE);
                } else {
                    // Without avatars the synopsis gets 5 lines.
                    holder.synopsis.setMaxLines(5);
                    holder.synopsis.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        holder.synopsis.setText(Html.fromHtml(programs.get(position).getSynopsis().replaceAll("<img.+/(img)*>", "")));
                    } else {
                        holder.synopsis.setText(Html.fromHtml(programs.get(position).getSynopsis().replaceAll("<img.+/(img)*>", ""), Html.FROM_HTML_MODE_LEGACY));
                    }
                }
            }

            if (programs.get(position).getNbr_views() != null) {
                holder.viewsCount.setText(DialogHelper.formatCount(programs.get(position).getNbr_views()));
            } else {
                holder.viewsCount.setText("0");
            }
            if (programs.get(position).getNbr_conversations() != null) {
                holder.commentsCount.setText(DialogHelper.formatCount(programs.get(position).getNbr_conversations()));
            } else {
                holder.commentsCount.setText("0");
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onProgramClick(position);
                }
            });

            holder.friendImage0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });

            holder.friendImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });

            holder.friendImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });
        }

        /**
         * Binds type 3 cards used by the five-row patterns on non-"Android/Mobile" devices; the
         * image request is built once, with blur fallback, and used by both branches.
         */
        private void bindType3(final ProgramType3Holder holder, final int position)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.cardView.setCardElevation(0.0f);
                holder.cardView.setMaxCardElevation(0);
                holder.cardView.setRadius(0);
            }

            if (((LandingActivity) context).featureGate.isFeatureEnabled(2012)) {
                if (programs.get(position).getPosted_by() != null && !programs.get(position).getPosted_by().isEmpty()) {
                    holder.postedBy.setVisibility(View.VISIBLE);
                    holder.postedBy.setText("From: " + programs.get(position).getPosted_by());
                } else {
                    holder.postedBy.setVisibility(View.GONE);
                }
            } else {
                holder.postedBy.setVisibility(View.GONE);
            }

            if (holder.channelName != null && settings.isShowChannelNamesForChannelAll()) {
                if ((settings.getLoungeFilterChannelId().equals("-1") || settings.getLoungeFilterChannelName().equalsIgnoreCase("ALL")) && programs.get(position).getChannel_name() != null) {
                    holder.channelName.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.channelName.setText(Html.fromHtml(programs.get(position).getChannel_name(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        holder.channelName.setText(Html.fromHtml(programs.get(position).getChannel_name()));
                    }
                } else {
                    holder.channelName.setVisibility(View.GONE);
                }
            }

            holder.programName.setTypeface(nexaBoldFont);
            RequestCreator creator;
            if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty())
                creator = picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position));
            else
                creator = picasso.load(DialogHelper.getBlurDrawable(position));
            // Service items hide the play icon and make the count row INVISIBLE.
            if (programs.get(position).getProgram_type() != null && !programs.get(position).getProgram_type().isEmpty() && programs.get(position).getProgram_type().equals("service")) {
                creator.fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);

                if (programs.get(position).getName() != null) {
                    holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
                } else {
                    holder.programName.setText("");
                }

                holder.playIcon.setVisibility(View.GONE);
                holder.countWrapper.setVisibility(View.INVISIBLE);
            } else {
                creator.fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);

                if (programs.get(position).getContent_type() != null && (programs.get(position).getContent_type().equals("video") || programs.get(position).getContent_type().equals("audio"))) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setVisibility(View.GONE);
                }
            }

            // The name is set for every item, so the text set in the service branch is replaced by
            // the same value.
            if (programs.get(position).getName() != null) {
                holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
            } else {
                holder.programName.setText("");
            }

            if (settings.isShowTimeText()) {
                holder.programTime.setVisibility(View.VISIBLE);
                holder.programTime.setText(formatStartTime(programs.get(position).getStart_time()));
                if (holder.programTime.getText().toString().isEmpty()) {
                    holder.programTime.setVisibility(View.GONE);
                }
            } else {
                holder.programTime.setVisibility(View.GONE);
            }

            if (programs.get(position).getNbr_views() != null) {
                holder.viewsCount.setText(DialogHelper.formatCount(programs.get(position).getNbr_views()));
            } else {
                holder.viewsCount.setText("0");
            }
            if (programs.get(position).getNbr_conversations() != null) {
                holder.commentsCount.setText(DialogHelper.formatCount(programs.get(position).getNbr_conversations()));
            } else {
                holder.commentsCount.setText("0");
            }

            // Avatar loading follows the same three-source rule and three-entry limit as
            // bindType0.
            if (programs.get(position).getFriendsWatched() != null && programs.get(position).getFriendsWatched().size() > 0) {
                holder.friendImage0.setVisibility(View.VISIBLE);
                RequestCreator friendCreator;
                if (programs.get(position).getFriendsWatched().get(0).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(0).getProfile_pic_url().isEmpty()) {
                    friendCreator = picasso.load(programs.get(position).getFriendsWatched().get(0).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                            .transform(circleTransform);
                } else if (programs.get(position).getFriendsWatched().get(0).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(0).getFb_user_id().isEmpty()) {
                    String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(0).getFb_user_id() + "/picture";
                    friendCreator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                            .transform(circleTransform);
                } else {
                    friendCreator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                }
                friendCreator.config(Bitmap.Config.RGB_565).into(holder.friendImage0);

                if (programs.get(position).getFriendsWatched() != null && programs.get(position).getFriendsWatched().size() > 1) {
                    holder.friendImage1.setVisibility(View.VISIBLE);

                    if (programs.get(position).getFriendsWatched().get(1).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(1).getProfile_pic_url().isEmpty()) {
                        friendCreator = picasso.load(programs.get(position).getFriendsWatched().get(1).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                .transform(circleTransform);
                    } else if (programs.get(position).getFriendsWatched().get(1).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(1).getFb_user_id().isEmpty()) {
                        String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(1).getFb_user_id() + "/picture";
                        friendCreator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                .transform(circleTransform);
                    } else {
                        friendCreator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                    }
                    friendCreator.config(Bitmap.Config.RGB_565).into(holder.friendImage1);

                    if (programs.get(position).getFriendsWatched() != null && programs.get(position).getFriendsWatched().size() > 2) {
                        holder.friendImage2.setVisibility(View.VISIBLE);

                        if (programs.get(position).getFriendsWatched().get(2).getProfile_pic_url() != null && !programs.get(position).getFriendsWatched().get(2).getProfile_pic_url().isEmpty()) {
                            friendCreator = picasso.load(programs.get(position).getFriendsWatched().get(2).getProfile_pic_url()).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                    .transform(circleTransform);
                        } else if (programs.get(position).getFriendsWatched().get(2).getFb_user_id() != null && !programs.get(position).getFriendsWatched().get(2).getFb_user_id().isEmpty()) {
                            String profileUrl = "https://graph.facebook.com/" + programs.get(position).getFriendsWatched().get(2).getFb_user_id() + "/picture";
                            friendCreator = picasso.load(profileUrl).error(DialogHelper.getCircularBlurDrawable(position)).placeholder(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop()
                                    .transform(circleTransform);
                        } else {
                            friendCreator = picasso.load(DialogHelper.getCircularBlurDrawable(position)).error(DialogHelper.getCircularBlurDrawable(position)).fit().centerCrop();
                        }
                        friendCreator.config(Bitmap.Config.RGB_565).into(holder.friendImage2);
                    } else {
                        holder.friendImage2.setVisibility(View.GONE);
                    }
                } else {
                    holder.friendImage1.setVisibility(View.GONE);
                    holder.friendImage2.setVisibility(View.GONE);
                }
            } else {
                holder.friendImage0.setVisibility(View.GONE);
                holder.friendImage1.setVisibility(View.GONE);
                holder.friendImage2.setVisibility(View.GONE);
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onProgramClick(position);
                }
            });

            holder.friendImage0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });

            holder.friendImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });

            holder.friendImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });
        }

        /**
         * Binds STAIRCASE reminder cards. With a thumbnail the name goes to programName; without
         * one the plain name goes to noImageText and programName shows the HTML-parsed synopsis.
         */
        private void bindType4(final ProgramType4Holder holder, final int position)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.cardView.setCardElevation(0.0f);
                holder.cardView.setMaxCardElevation(0);
                holder.cardView.setRadius(0);
            }

            holder.programName.setTypeface(nexaBoldFont);
            holder.noImageText.setTypeface(nexaBoldFont);
            try {
                // The title colour is used as set, with no white-to-black swap; only a malformed
                // value falls back to black.
                holder.programName.setTextColor(Color.parseColor("#" + settings.getLoungeProgramTitleTextColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                holder.programName.setTextColor(Color.parseColor("#000000"));
            }

            if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty()) {
                picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position))
                        .fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                if (programs.get(position).getName() != null) {
                    holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
                } else {
                    holder.programName.setText("");
                }
                holder.noImageText.setText("");
            } else {
                picasso.load(DialogHelper.getBlurDrawable(position)).fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
                if (programs.get(position).getName() != null) {
                    // This overlay text is set as a plain string, so any HTML in the name is shown
                    // as typed rather than parsed.
                    holder.noImageText.setText(programs.get(position).getName());
                } else {
                    holder.noImageText.setText("");
                }
                if (programs.get(position).getSynopsis() != null) {
                    holder.programName.setText(Html.fromHtml(programs.get(position).getSynopsis()));
                } else {
                    holder.programName.setText("");
                }
            }

            // The time is always written, without checking isShowTimeText, and can be empty.
            holder.programTime.setText(formatStartTime(programs.get(position).getStart_time()));

            // Tapping the card marks the reminder as set in the UI, with the selected icon and
            // "REMINDER SET", before opening the calendar through addReminder.
            holder.cardView.setOnClickListener((View view) -> {
                holder.reminderIcon.setImageResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.lounge_reminder_icon_selected);
                holder.reminderLabel.setText("REMINDER SET");
                addReminder(programs.get(position));
            });
        }

        /**
         * Binds TILES cards: image with blur fallback, name, and the service label from
         * getServiceLabel in place of a synopsis; non-service items get an empty label.
         */
        private void bindType5(final ProgramType5Holder holder, final int position)
        {
            RequestCreator creator;
            if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty())
                creator = picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position));
            else
                creator = picasso.load(DialogHelper.getBlurDrawable(position));
            creator.fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);

            if (programs.get(position).getName() != null) {
                holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
            } else {
                holder.programName.setText("");
            }

            holder.synopsis.setText(getServiceLabel(position));

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onProgramClick(position);
                }
            });
        }

        /**
         * Binds TRACKS cards. Service items hide location, type and synopsis; other items show the
         * channel name, a coloured title, the synopsis with a line limit that depends on position,
         * and the play icon for video or audio.
         */
        private void bindType8(final ProgramType8Holder holder, final int position)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.cardView.setCardElevation(0.0f);
                holder.cardView.setMaxCardElevation(0);
                holder.cardView.setRadius(0);
            }

            if (((LandingActivity) context).featureGate.isFeatureEnabled(2012)) {
                if (programs.get(position).getPosted_by() != null && !programs.get(position).getPosted_by().isEmpty()) {
                    holder.postedBy.setVisibility(View.VISIBLE);
                    holder.postedBy.setText("From: " + programs.get(position).getPosted_by());
                } else {
                    holder.postedBy.setVisibility(View.GONE);
                }
            } else {
                holder.postedBy.setVisibility(View.GONE);
            }

            holder.programName.setTypeface(nexaBoldFont);
            RequestCreator creator;
            if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty())
                creator = picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position));
            else
                creator = picasso.load(DialogHelper.getBlurDrawable(position));
            if (programs.get(position).getProgram_type() != null && !programs.get(position).getProgram_type().isEmpty() && programs.get(position).getProgram_type().equals("service")) {
                creator.fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);

                if (programs.get(position).getName() != null) {
                    holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
                } else {
                    holder.programName.setText("");
                }

                holder.playIcon.setVisibility(View.GONE);
                holder.countWrapper.setVisibility(View.INVISIBLE);
                // location and programType are only hidden for service items; nothing in this
                // binder sets their text.
                holder.location.setVisibility(View.GONE);
                holder.programType.setVisibility(View.GONE);
                holder.synopsis.setVisibility(View.GONE);
            } else {
                if (holder.channelName != null && settings.isShowChannelNamesForChannelAll()) {
                    if ((settings.getLoungeFilterChannelId().equals("-1") || settings.getLoungeFilterChannelName().equalsIgnoreCase("ALL")) && programs.get(position).getChannel_name() != null) {
                        holder.channelName.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            holder.channelName.setText(Html.fromHtml(programs.get(position).getChannel_name(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            holder.channelName.setText(Html.fromHtml(programs.get(position).getChannel_name()));
                        }
                    } else {
                        holder.channelName.setVisibility(View.GONE);
                    }
                }

                try {
                    // Title colour comes straight from the settings, with black only for a
                    // malformed value.
                    holder.programName.setTextColor(Color.parseColor("#" + settings.getLoungeProgramTitleTextColor()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    holder.programName.setTextColor(Color.parseColor("#000000"));
                }

                creator.fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);

                if (programs.get(position).getName() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.programName.setText(Html.fromHtml(programs.get(position).getName(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        holder.programName.setText(Html.fromHtml(programs.get(position).getName()));
                    }
                } else {
                    holder.programName.setText("");
                }

                if (programs.get(position).getSynopsis() != null && !programs.get(position).getSynopsis().isEmpty()) {
                    // Every third position gets a shorter synopsis: position 3 shows 3 lines and
                    // position 4 shows 6, which varies card heights in the staggered grid.
                    if (position % 3 == 0) {
                        holder.synopsis.setMaxLines(3);
                    } else {
                        holder.synopsis.setMaxLines(6);
                    }
                    holder.synopsis.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Unlike the other binders, the synopsis here is parsed without removing
                        // image tags.
                        holder.synopsis.setText(Html.fromHtml(programs.get(position).getSynopsis(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        holder.synopsis.setText(Html.fromHtml(programs.get(position).getSynopsis()));
                    }
                } else {
                    holder.synopsis.setVisibility(View.GONE);
                }

                // The play icon's background is set on each bind; visibility still depends on the
                // content type.
                holder.playIcon.setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.play_icon_sony_video_page);
                if (programs.get(position).getContent_type() != null && (programs.get(position).getContent_type().equals("video") || programs.get(position).getContent_type().equals("audio"))) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setVisibility(View.GONE);
                }
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onProgramClick(position);
                }
            });
        }

        /**
         * TRACKS card with extra location and type fields that only the service branch of
         * bindType8 touches.
         */
        private class ProgramType8Holder extends RecyclerView.ViewHolder
        {
            final static int HOLDER_ID = 8;
            CardView cardView;
            ImageView programImage;
            ImageView playIcon;
            TextView channelName;
            TextView programName;
            TextView postedBy;
            TextView location;
            TextView programType;
            TextView viewsCount;
            TextView commentsCount;
            TextView synopsis;
            RelativeLayout countWrapper;

            ProgramType8Holder(View itemView)
            {
                super(itemView);
                cardView = (CardView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.cv_lounge_program_type_8_program_card);
                programImage = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_8_program_image);
                playIcon = (ImageView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_lounge_program_type_8_play_icon);
                channelName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_8_channel_name);
                programName = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_8_program_name);
                postedBy = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_8_posted_by);
                location = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_8_program_location);
                programType = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_8_program_type);
                synopsis = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_8_program_synopsis);
                countWrapper = (RelativeLayout) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_lounge_program_type_8_program_count_wrapper);
                viewsCount = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_8_program_nbr_views_count);
                commentsCount = (TextView) itemView.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_lounge_program_type_8_program_nbr_comments_count);
            }
        }

        /**
         * Binds the SONGS header at position 0: artwork, "N Songs" from totalCount, the header
         * name, a now-playing label that mirrors the host's player layout visibility, and a
         * play/pause icon that follows the player's playing state.
         */
        private void bindType10(final ProgramType10Holder holder, final int position)
        {
            if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty())
                picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position))
                        .fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
            else
                picasso.load(DialogHelper.getBlurDrawable(position)).fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);

            holder.programName.setText(totalCount + " Songs");
            holder.playIcon.setOnClickListener((View view) -> {
                {
                    // If the host's player already holds a content list, the play button hands
                    // control to the host's sendPlayAction instead of building a new playlist.
                    if (
                            ((LandingActivity) context).playerService != null &&
                            ((LandingActivity) context).playerService.player != null &&
                            ((LandingActivity) context).playerService.player.getContentList() != null
                    ) {
                        // bind existing playlist
                        ((LandingActivity) context).sendPlayAction();
                    } else {
                        // Otherwise a playlist is built from every row except the header and
                        // started at its first track; its total count is programs.size(), which
                        // includes the header, while its count is totalCount.
                        ContentListResponse playlist = new ContentListResponse();
                        playlist.setNext_page(nextPage);
                        playlist.setTotalCount(programs.size());
                        // subList(1, size) skips the header, so a 16-entry list yields 15 tracks;
                        // copying it into a new ArrayList detaches the playlist from later changes
                        // to programs, such as the header being replaced.
                        playlist.setList(new ArrayList<>(programs.subList(1, programs.size())));
                        playlist.setCount(totalCount);
                        ((LandingActivity) context).playContent(playlist, 0);
                    }
                }
            });

            // The header name is only replaced when the item has a non-empty name; otherwise the
            // old text stays.
            if (programs.get(position).getName() != null && !programs.get(position).getName().isEmpty())
                holder.headerName.setText(programs.get(position).getName());

            // The now-playing label follows the host's player layout: shown when that layout is
            // visible, hidden otherwise.
            if (((LandingActivity) context).playerLayout.getVisibility() == View.VISIBLE) {
                holder.nowPlayingLabel.setVisibility(View.VISIBLE);
            } else {
                holder.nowPlayingLabel.setVisibility(View.GONE);
            }

            if (((LandingActivity) context).playerService != null && ((LandingActivity) context).playerService.player != null && ((LandingActivity) context).playerService.player.isPlaying()) {
                holder.playIcon.setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.big_pause_icon);
            } else {
                holder.playIcon.setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.big_play_icon);
            }
        }

        /**
         * Binds a SONGS track row: HTML-parsed title, artwork clipped to its outline, a plain-text
         * name, and a highlight with play or pause icon when this row is the current track.
         */
        private void bindType11(final SongRowHolder holder, final int position)
        {
            holder.songTitle.setTypeface(nexaBoldFont);
            if (programs.get(position).getName() != null)
                holder.songTitle.setText(Html.fromHtml(programs.get(position).getName()));
            else
                holder.songTitle.setText("");

            if (programs.get(position).getThumbnail() != null && !programs.get(position).getThumbnail().isEmpty())
                picasso.load(programs.get(position).getThumbnail()).error(DialogHelper.getBlurDrawable(position)).placeholder(DialogHelper.getBlurDrawable(position))
                        .fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);
            else
                picasso.load(DialogHelper.getBlurDrawable(position)).fit().centerCrop().config(Bitmap.Config.RGB_565).into(holder.programImage);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.programImage.setClipToOutline(true);
            }

            if (programs.get(position).getName() != null && !programs.get(position).getName().isEmpty())
                holder.programName.setText(programs.get(position).getName());

            // Rows are one ahead of player indices because of the header, so with currentIndex 2
            // the highlighted row is position 3.
            if (position == (((LandingActivity) context).currentIndex + 1)) {
                holder.programName.setTextColor(Color.parseColor("#EE2B66"));

                // The highlighted row shows pause while the player is playing and play otherwise;
                // every other row shows play.
                if (((LandingActivity) context).playerService != null && ((LandingActivity) context).playerService.player != null && ((LandingActivity) context).playerService.player.isPlaying())
                    holder.playIcon.setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.pause_icon);
                else
                    holder.playIcon.setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.play_icon);
            } else {
                holder.playIcon.setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.play_icon);
                holder.programName.setTextColor(Color.parseColor("#59626E"));
            }

            // Tapping the play icon builds the same header-less playlist as the header and starts
            // it at position - 1, so row 5 plays playlist index 4; the tapped item then becomes
            // the header.
            holder.playIcon.setOnClickListener((View view) -> {
                {
                    ContentListResponse playlist = new ContentListResponse();
                    playlist.setNext_page(nextPage);
                    playlist.setTotalCount(programs.size());
                    playlist.setList(new ArrayList<>(programs.subList(1, programs.size())));
                    playlist.setCount(totalCount);
                    ((LandingActivity) context).playContent(playlist, position - 1);
                    setTopProgram(position);
                }
            });

            // Tapping anywhere on the row does the same as tapping its play icon.
            holder.cardLayout.setOnClickListener((View view) -> {
                {
                    ContentListResponse playlist = new ContentListResponse();
                    playlist.setNext_page(nextPage);
                    playlist.setTotalCount(programs.size());
                    playlist.setList(new ArrayList<>(programs.subList(1, programs.size())));
                    playlist.setCount(totalCount);
                    ((LandingActivity) context).playContent(playlist, position - 1);
                    setTopProgram(position);
                }
            });
        }

        /**
         * Puts the tapped item into the header slot and rebinds only row 0; the same ContentLounge
         * object is then referenced from both positions.
         */
        private void setTopProgram(int position)
        {
            programs.set(0, programs.get(position));
            notifyItemChanged(0);
        }
    }

    /**
     * Every result first dismisses any progress dialog. Request type 202 is the content page sent
     * by loadPage: its list is merged through handleResponse and then saved under the host's
     * channel ids, so later loadPage calls can be served from that cache.
     */
    @Override
    public void onSuccess(int requestType, Object response)
    {
        DialogHelper.dismissProgressDialog();
        switch (requestType) {
            case 202: {
                progressBar.setVisibility(View.GONE);
                ContentListResponse result = (ContentListResponse) response;
                // "from_api" lets handleResponse reconfigure the layout only for the first page.
                handleResponse(result, "from_api");
                ((LandingActivity) context).dbHelper.saveContentList(((LandingActivity) context).channelIds, result);

                break;
            }
        }
    }

    /**
     * Hides the spinner and clears loading so the next idle scroll can try the same page again;
     * nothing is shown to the user.
     */
    @Override
    public void onFailure(int requestType, String error)
    {
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    @Override
    public void onProgress(int requestType, long bytesLoaded, long bytesTotal)
    {
    }

    /**
     * Merges a page into the feed. A zero count keeps the old totalCount; nextPage always takes
     * the response's value. A non-empty list is appended, and on the first API page, any cached
     * page, or a player list (null type), the layout manager is rebuilt and in SONGS the header
     * row is inserted. An empty list shows the error text. Every path ends by clearing loading,
     * refreshing the adapter and dismissing the dialog.
     */
    void handleResponse(ContentListResponse response, String responseType)
    {
        if (response != null) {
            if (response.getCount() != 0) {
                totalCount = response.getCount();
            }
            nextPage = response.getNext_page();
            if (response.getList() != null && !response.getList().isEmpty()) {
                errorText.setVisibility(View.GONE);
                programs.addAll(response.getList());

                if (responseType != null && (responseType.equals("from_api") || responseType.equals("from_db"))) {
                    // The first request asks for page 0, so a response with next_page 1 is the
                    // first page: it sets up the layout, while later pages only append.
                    if (nextPage == 1 || responseType.equals("from_db")) {
                        configureLayoutManager();
                        // The header must be inserted before the adapter is rebuilt; the index
                        // read here still matches the player's list because the header is not yet
                        // in it. With currentIndex -1 (nothing playing) the first track is copied.
                        if (settings.getLoungeLayoutType().equalsIgnoreCase("SONGS") && ((LandingActivity) context).currentIndex + 1 < programs.size()) {
                            if (((LandingActivity) context).currentIndex == -1)
                                programs.add(0, programs.get(0));
                            else
                                programs.add(0, programs.get(((LandingActivity) context).currentIndex));
                            ((LandingActivity) context).setTrackListener(this);
                        }
                    }
                } else {
                    // A null response type comes from onActivityCreated's player list; here the
                    // player's shuffle and loop modes are also copied back into the host when a
                    // track index is known.
                    configureLayoutManager();
                    if (settings.getLoungeLayoutType().equalsIgnoreCase("SONGS") && ((LandingActivity) context).currentIndex < programs.size()) {
                        if (((LandingActivity) context).currentIndex == -1)
                            programs.add(0, programs.get(0));
                        else {
                            restoreShuffleAndLoopModes();
                            programs.add(0, programs.get(((LandingActivity) context).currentIndex));
                        }
                        ((LandingActivity) context).setTrackListener(this);
                    }
                }
            } else {
                // An empty or missing list shows the error text; items already in programs stay.
                errorText.setVisibility(View.VISIBLE);
                DebugUtils.logDebug("response empty");
            }
        }
        loading = false;
        refreshAdapter();
        DialogHelper.dismissProgressDialog();
    }

    /**
     * Builds the recycler's layout manager for the current layout type and device type, then
     * clears the adapter so refreshAdapter attaches a fresh one. TRACKS uses a staggered grid on
     * "Android/Mobile" and a horizontal grid elsewhere; every other layout uses a two-span grid
     * whose span sizes match the row types from getItemViewType.
     */
    void configureLayoutManager()
    {
        if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("TRACKS")) {
            if (interactiveSdk.getDeviceType().equals("Android/Mobile")) {
                // Two vertical columns whose cards keep their own heights, which the varying
                // synopsis lengths in bindType8 make use of.
                staggeredManager = new StaggeredGridLayoutManager(2, GridLayoutManager.VERTICAL);
                programsRecycler.setLayoutManager(staggeredManager);
            } else {
                gridManager = new GridLayoutManager(context, 2);
                gridManager.setOrientation(GridLayoutManager.HORIZONTAL);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position)
                    {
                        // In the horizontal two-row grid, positions 0, 5, 10 and so on take both
                        // rows and the items between them share columns in pairs.
                        if (position % 5 == 0)
                            return 2;
                        return 1;
                    }
                });
                programsRecycler.setLayoutManager(gridManager);
            }
            // Clearing the adapter makes the next refreshAdapter call create and attach a new
            // adapter to this manager.
            programsRecycler.setAdapter(null);
        } else {
            gridManager = new GridLayoutManager(context, 2);
            if (interactiveSdk.getDeviceType().equals("Android/Mobile")) {
                gridManager.setOrientation(GridLayoutManager.VERTICAL);
                // The lookup reads the settings on every call, so it always uses the layout type
                // current at layout time.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position)
                    {
                        // SONGS, STAIRCASE, CHESS, FRENCH_FRIES and TOASTER rows all take the full
                        // width.
                        if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("SONGS")) {
                            return 2;
                        } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("STAIRCASE")) {
                            return 2;
                        } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("TILES")) {
                            // TILES places two tiles side by side.
                            return 1;
                        } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("CHESS")) {
                            return 2;
                        } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("FRENCH_FRIES")) {
                            return 2;
                        } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("TOASTER")) {
                            return 2;
                        }
                        // Default pattern: remainders 0 and 1 of four take the full width, and
                        // positions 2 and 3 (type 2 cards) share a row.
                        if (position % 4 == 0)
                            return 2;
                        else if (position % 4 == 1)
                            return 2;
                        return 1;
                    }
                });
            } else {
                gridManager.setOrientation(GridLayoutManager.HORIZONTAL);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position)
                    {
                        // On other device types the grid scrolls horizontally, and a span of 2
                        // means both rows; STAIRCASE gives every fifth item the full column.
                        if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("STAIRCASE")) {
                            if (position % 5 == 0)
                                return 2;
                            else
                                return 1;
                        } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("TILES")) {
                            return 1;
                        } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("CHESS")) {
                            return 1;
                        } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("FRENCH_FRIES")) {
                            return 1;
                        } else if (settings.getLoungeLayoutType() != null && settings.getLoungeLayoutType().equals("TOASTER")) {
                            return 2;
                        }
                        // The default matches the five-row view type pattern: type 0 at remainder
                        // 0 takes the full column, and the type 1 and type 3 cards pair up.
                        if (position % 5 == 0)
                            return 2;
                        else
                            return 1;
                    }
                });
            }
            programsRecycler.setLayoutManager(gridManager);
            programsRecycler.setAdapter(null);
        }
    }

    /**
     * Loads one page unless a load is running. If the host's cached list reaches no further than
     * the requested page, the page is requested from the API; otherwise the cached list is handed
     * straight to handleResponse, which also clears loading. getContentList must not return null,
     * since next_page is read from it directly.
     */
    void loadPage(int page)
    {
        if (!loading) {
            loading = true;

            ContentListResponse result = ((LandingActivity) context).dbHelper.getContentList(((LandingActivity) context).channelIds);
            // With a cached next_page of 3, a request for page 1 is served from the cache, while a
            // request for page 3 goes to the API.
            if (result.getNext_page() <= page) {
                HashMap<String, String> params = new HashMap<>();
                params.put("limit", String.valueOf(pageSize));
                params.put("page", String.valueOf(page));
                // Channel ids are sent as folder_ids only when the host has a non-empty value, so
                // the unfiltered feed is requested otherwise.
                if (((LandingActivity) context).channelIds != null && !((LandingActivity) context).channelIds.isEmpty())
                    params.put("folder_ids", ((LandingActivity) context).channelIds);

                // Type 202 is the case onSuccess handles; the result comes back asynchronously
                // through this fragment's RequestCallback methods.
                interactiveSdk.setApiType(202)
                        .setParams(params)
                        .setCallback(this)
                        .setTag("API_CHANNELS_CONTENT_TAG")
                        .execute();
            } else {
                // The cache path hides the spinner itself, since no request callback will run.
                progressBar.setVisibility(View.GONE);
                handleResponse(result, "from_db");
            }
        }
    }

    /**
     * Inflates the lounge menu, wires every action, and tints the toolbar for the header colour.
     * Each getActionView() result is used without a null check, so the notification, right menu,
     * search, share, Twitter and Facebook items must declare action layouts.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(com.sonymusic.remo_tamil_movie_songs.R.menu.lounge, menu);
        optionsMenu = menu;
        View actionViewNotification = menu.findItem(com.sonymusic.remo_tamil_movie_songs.R.id.action_notification).getActionView();
        View actionViewRightMenu = menu.findItem(com.sonymusic.remo_tamil_movie_songs.R.id.action_right_menu).getActionView();

        View actionViewSearch = menu.findItem(com.sonymusic.remo_tamil_movie_songs.R.id.action_search).getActionView();

        View actionViewShare = menu.findItem(com.sonymusic.remo_tamil_movie_songs.R.id.action_share).getActionView();

        View actionViewTwitter = menu.findItem(com.sonymusic.remo_tamil_movie_songs.R.id.action_social_twitter).getActionView();

        View actionViewFacebook = menu.findItem(com.sonymusic.remo_tamil_movie_songs.R.id.action_social_facebook).getActionView();

        // Feature 2017 in the host's feature gate hides the right-menu item and also changes the
        // tint rules below.
        if (((LandingActivity) context).featureGate.isFeatureEnabled(2017)){
            menu.findItem(com.sonymusic.remo_tamil_movie_songs.R.id.action_right_menu).setVisible(false);
        }

        //notification menu item onClick event with lambda expression
        menu.findItem(com.sonymusic.remo_tamil_movie_songs.R.id.action_notification).setOnMenuItemClickListener((MenuItem item) -> {
            ((LandingActivity) context).openNotifications();
            // Returning false lets the normal menu handling run after this listener.
            return false;
        });

        // Shares a store link built from the app's package name through the system chooser.
        menu.findItem(com.sonymusic.remo_tamil_movie_songs.R.id.action_share).setOnMenuItemClickListener((MenuItem item) -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName());
            startActivity(Intent.createChooser(intent, "Share link!"));
            return false;
        });

        // Opens the privacy policy URL from string resources in the in-app web view.
        menu.findItem(com.sonymusic.remo_tamil_movie_songs.R.id.action_privacy_policy).setOnMenuItemClickListener((MenuItem item) -> {
            Intent intent = new Intent(context, TTWebViewActivity.class);
            intent.putExtra("url", getResources().getString(com.sonymusic.remo_tamil_movie_songs.R.string.privacy_policy));
            startActivity(intent);
            return false;
        });

        // The About item opens the settings fragment.
        menu.findItem(com.sonymusic.remo_tamil_movie_songs.R.id.action_about).setOnMenuItemClickListener((MenuItem item) -> {
            openSettings();
            return false;
        });

        // Icon and title tint: white by default, dark grey for a white header, and a grey-blue for
        // a coloured header with feature 2017; the matching dark or white icon drawables are
        // picked with it.
        int filterColor = Color.parseColor("#FFFFFF");
        if (settings.getActivityHeaderColor().equalsIgnoreCase("FFFFFF")) {
            filterColor = Color.parseColor("#333333");
             actionViewSearch.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_toolbar_search_icon)
                     .setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.search_icon_dark_grey);
            actionViewRightMenu.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_toolbar_star_icon)
                    .setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.star_icon_dark_grey);
            actionViewNotification.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_toolbar_notification_icon)
                    .setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.notification_icon_dark_grey);
        } else {
            if (((LandingActivity) context).featureGate.isFeatureEnabled(2017)){
                filterColor = Color.parseColor("#61687A");
                actionViewSearch.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_toolbar_search_icon)
                        .setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.search_icon_dark_grey);
                actionViewRightMenu.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_toolbar_star_icon)
                        .setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.star_icon_dark_grey);
                actionViewNotification.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_toolbar_notification_icon)
                        .setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.notification_icon_dark_grey);
            }else {
                actionViewSearch.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_toolbar_search_icon)
                        .setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.search_icon_white);
                actionViewRightMenu.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_toolbar_star_icon)
                        .setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.star_icon_white);
                actionViewNotification.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.img_toolbar_notification_icon)
                        .setBackgroundResource(com.sonymusic.remo_tamil_movie_songs.R.drawable.notification_icon_white);
            }
        }
        // MULTIPLY scales each colour channel by the filter colour, so a white icon becomes
        // exactly that colour, for example #333333 on a white header.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(filterColor,  PorterDuff.Mode.MULTIPLY);
        for(int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            // Image buttons in the toolbar, such as the navigation arrow, are tinted unless
            // feature 2017 is on.
            if(v instanceof ImageButton) {
                if(!((LandingActivity) context).featureGate.isFeatureEnabled(2017)){
                    ((ImageButton) v).getDrawable().setColorFilter(filter);
                }
            }
        }
        // Title and subtitle text take the same colour as the icons.
        toolbar.setTitleTextColor(filterColor);
        toolbar.setSubtitleTextColor(filterColor);

        // Change the color of overflow menu icon.
        tintOverflowIcon(filterColor);

        // show the notification count when there is one
        notificationCount = (TextView) actionViewNotification.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.txt_notification_count);
        // The badge shows the unread count when it is above zero and is INVISIBLE with empty text
        // otherwise.
        if (settings.getUnreadNotificationCount() > 0) {
            notificationCount.setVisibility(View.VISIBLE);
            notificationCount.setText(String.valueOf(settings.getUnreadNotificationCount()));
        } else {
            notificationCount.setVisibility(View.INVISIBLE);
            notificationCount.setText("");
        }

        // Taps on a custom action view go to that view rather than to the menu item, so each
        // action layout gets its own click listener that mirrors its item's behaviour.
        actionViewNotification.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_toolbar_notification).setOnClickListener((View view) -> {
            ((LandingActivity) context).openNotifications();
        });

        actionViewShare.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_toolbar_share_menu).setOnClickListener((View view) -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName());
            startActivity(Intent.createChooser(intent, "Share link!"));
        });

        // Both social actions open their page in the in-app web view instead of an external
        // browser.
        actionViewTwitter.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_toolbar_social_twitter_menu).setOnClickListener(view -> {
            Intent intent = new Intent(context, TTWebViewActivity.class);
            intent.putExtra("url", "https://twitter.com/examplelabel");
            startActivity(intent);
        });

        actionViewFacebook.findViewById(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_toolbar_social_menu_facebook).setOnClickListener(view -> {
            Intent intent = new Intent(context, TTWebViewActivity.class);
            intent.putExtra("url", "https://www.facebook.com/examplelabel/");
            startActivity(intent);
        });

        // Passes the menu on to the superclass after all custom setup.
        super.onCreateOptionsMenu(menu, inflater);
    }

    // Change the color of overflow menu icon.
    void tintOverflowIcon(final int color)
    {
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                if (toolbar != null && toolbar.getOverflowIcon() != null) {
                    Drawable overflowIcon = toolbar.getOverflowIcon();
                    Drawable wrapped = DrawableCompat.wrap(overflowIcon);
                    DrawableCompat.setTint(wrapped, color);
                    toolbar.setOverflowIcon(wrapped);
                }
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Resyncs the drawer toggle, locks both drawers closed so they cannot be swiped open, and
     * brings the SONGS rows in line with the player. If the player's track changed while the
     * fragment was away, the host index is updated and the header refreshed; otherwise all rows
     * are redrawn to update play and pause icons.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        drawerToggle.syncState();
        // lock both drawers closed
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightSlidingWrapper);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftSlidingWrapper);

        if (adapter != null && ((LandingActivity) context).playerService != null && ((LandingActivity) context).playerService.player != null && ((LandingActivity) context).playerService.player.getContentList() != null) {
            // getCurrentWindowIndex is the player's current playlist index; a different value
            // means the track changed since the rows were last bound.
            if (((LandingActivity) context).currentIndex != ((LandingActivity) context).playerService.player.getCurrentWindowIndex()) {
                ((LandingActivity) context).currentIndex = ((LandingActivity) context).playerService.player.getCurrentWindowIndex();
                onSongAdvanced(((LandingActivity) context).currentIndex);
            } else {
                if (((LandingActivity) context).playerService != null && ((LandingActivity) context).playerService.player != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Runs the setup in order: initViews needs rootView from onCreateView, hideHeaderViews and
     * setupDrawerAndList need the views it found, and the callback registration lets the host
     * reach onResult.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initViews();
        toolbar.setTitle(((LandingActivity) context).registrationPrefs.getAppName());
        // important- attach the callback to the fragment
        ((LandingActivity) context).setIntCallback(this);
        hideHeaderViews();
        setupDrawerAndList();

        // In SONGS with a bound player service that holds a list, the feed is rebuilt from the
        // player's list instead of the network, with nextPage and currentIndex taken from the
        // player.
        if (settings.getLoungeLayoutType().equalsIgnoreCase("SONGS") && ((LandingActivity) context).serviceBound && ((LandingActivity) context).playerService != null && ((LandingActivity) context).playerService.player != null) {
            ContentListResponse response = ((LandingActivity) context).playerService.player.getContentList();
            if (response != null) {
                nextPage = response.getNext_page();
                ((LandingActivity) context).currentIndex = ((LandingActivity) context).playerService.player.getCurrentWindowIndex();
                handleResponse(response, null);
                // Scrolling to the player's index lands on the row just above the current track,
                // because rows are shifted one down by the header.
                programsRecycler.scrollToPosition(((LandingActivity) context).playerService.player.getCurrentWindowIndex());
            }
        }
        // Only an empty start (nextPage still 0) triggers the first page load; a restored player
        // list with a later next page skips it.
        if (nextPage == 0) {
            loadPage(nextPage);
        }
        // The banner ad is requested last, after the list setup.
        loadBannerAd();

    }

    /**
     * Copies the player service's shuffle and loop flags into the host, but only while the service
     * is bound and has a player.
     */
    void restoreShuffleAndLoopModes()
    {
        if (((LandingActivity) context).serviceBound && ((LandingActivity) context).playerService != null && ((LandingActivity) context).playerService.player != null) {
            ((LandingActivity) context).setShuffleEnabled(((LandingActivity) context).playerService.isShuffleEnabled());
            ((LandingActivity) context).setLoopEnabled(((LandingActivity) context).playerService.isLoopEnabled());
            DebugUtils.logDebug("mode " + ((LandingActivity) context).playerService.isLoopEnabled());
        }
    }

    /**
     * Logs a content view event with channel and program ids and names; positions outside the list
     * are ignored.
     */
    private void logContentView(int position)
    {
        if (programs != null && programs.size() > position) {
            HashMap<String, String> params = new HashMap<>();
            params.put("channel_id", programs.get(position).getChannel_id());
            params.put("channel_name", programs.get(position).getChannel_name());
            params.put("program_id", programs.get(position).getId());
            params.put("program_name", programs.get(position).getName());
            // The current time in milliseconds gives each logged view its own id.
            params.put("unique_id", String.valueOf(System.currentTimeMillis())); // Unique Id for Every content view

            interactiveSdk.logAppEvent("LOG_CONTENT_VIEW", params);
        }
    }

    /**
     * Replaces whatever is in the shared fragment wrapper with a new SettingsFragment, fading it
     * in, and adds the change to the back stack so back returns to the lounge.
     */
    public void openSettings()
    {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(com.sonymusic.remo_tamil_movie_songs.R.animator.fade_in_lounge, 0);
        fragmentTransaction.replace(com.sonymusic.remo_tamil_movie_songs.R.id.lyt_other_fragment_wrapper, new SettingsFragment());
        fragmentTransaction.addToBackStack("settings_fragment");
        fragmentTransaction.commit();
    }

    /**
     * Refreshes the SONGS header when the player moves to another track. It reads the host's
     * currentIndex rather than its argument: with currentIndex 4, row 5 (player item 4) is copied
     * into the header, then all rows rebind to move the highlight.
     */
    @Override
    public void onSongAdvanced(int position)
    {
        if (adapter != null && settings.getLoungeLayoutType().equalsIgnoreCase("SONGS") && programs != null && programs.size() > ((LandingActivity) context).currentIndex + 1) {
            programs.set(0, programs.get(((LandingActivity) context).currentIndex + 1));
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * A default request with no targeting extras.
     */
    private AdRequest createAdRequest()
    {
        return new AdRequest.Builder()
                .build();
    }

    /**
     * Makes the banner visible before loading, so it takes its space before an ad arrives.
     */
    private void loadBannerAd()
    {
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(createAdRequest());
    }

    /**
     * Result handler for the YouTube player started with request code 1; when that result is not
     * OK, the player's initialization result is read from the returned intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        DebugUtils.logDebug(" iam on result code");
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 1) {
                YouTubeStandalonePlayer.getReturnedInitializationResult(data);
            }
        }
    }
}
