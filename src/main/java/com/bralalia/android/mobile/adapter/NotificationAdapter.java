/*
 * Fills a list with notifications, each row showing a rounded thumbnail, an HTML-rendered title,
 * the body text and a relative time. The first unreadCount positions get a white background and
 * the rest grey, which assumes unread notifications come first in the list. Rows are recycled, and
 * a ViewHolder stored in each row's tag saves repeated view lookups.
 */
package com.bralalia.android.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralalia.android.library.ttc.model.TeleTangoNotification;
import com.bralalia.android.mobile.util.RoundedCornerTransformation;
import com.sonymusic.remo_tamil_movie_songs.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class NotificationAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<TeleTangoNotification> notifications;
    Picasso picasso;
    /**
     * Rows at positions below this count are shown as unread.
     */
    int unreadCount = 0;
    SimpleDateFormat parseFormat;
    SimpleDateFormat displayFormat;
    PrettyTime timeFormatter;

    public NotificationAdapter(Context context, ArrayList<TeleTangoNotification> notifications, int unreadCount) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.notifications = notifications;
        this.unreadCount = unreadCount;
        this.picasso = Picasso.with(context);
        // Parses server timestamps with milliseconds, read as UTC (the time zone is set below).
        this.parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        this.displayFormat = new SimpleDateFormat("dd MMM, HH:mm");
        parseFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        timeFormatter = new PrettyTime();
    }

    /**
     * Replaces the list and redraws it; unreadCount stays as it was.
     */
    public void setNotifications(ArrayList<TeleTangoNotification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }


    /**
     * Returns a relative phrase from PrettyTime for the parsed timestamp. A null or unparsable
     * input is caught and yields an empty string.
     */
    public String formatDate(String unformattedDate) {
        String formatted = "";
        try {
            Date parsedDate = parseFormat.parse(unformattedDate);
            formatted = timeFormatter.format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatted;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    /**
     * Always returns null and id 0, so callers can't look items up through the adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.notification_list_row_item, null);

            holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_notification_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_notification_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_notification_time);
            holder.bodyText = (TextView) convertView.findViewById(R.id.txt_notification_body);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With unreadCount 3, positions 0 to 2 are white and 3 onward grey. The color is set on
        // every bind because a recycled row keeps its previous background.
        convertView.setBackgroundColor(Color.parseColor((position < unreadCount) ? "#ffffff" : "#ededed"));
        this.bindView(holder, position);
        return convertView;
    }

    void bindView(ViewHolder holder, int position) {
        RequestCreator requestCreator;
        RoundedCornerTransformation cornerTransformation;
        // Falls back to the app icon when the thumbnail is null or empty; both cases use the same
        // 70-radius corner transformation.
        if (notifications.get(position).getThumnail() != null && !notifications.get(position).getThumnail().isEmpty()) {
            requestCreator = picasso.load(notifications.get(position).getThumnail()).fit().centerCrop().config(Bitmap.Config.RGB_565);
            cornerTransformation = new RoundedCornerTransformation(70, 0);
        } else {
            requestCreator = picasso.load(R.drawable.app_icon).fit().centerCrop().config(Bitmap.Config.RGB_565);
            cornerTransformation = new RoundedCornerTransformation(70, 0);
        }
        // The app icon is also shown if the thumbnail fails to load.
        requestCreator.transform(cornerTransformation).error(R.drawable.app_icon).into(holder.thumbnail);
        holder.titleText.setText(Html.fromHtml(notifications.get(position).getTitle_text()));
        holder.bodyText.setText(notifications.get(position).getBody_text());
        holder.timeText.setText(formatDate(notifications.get(position).getCreated()));
    }

    class ViewHolder {
        ImageView thumbnail;
        TextView titleText;
        TextView timeText;
        TextView bodyText;
    }
}
