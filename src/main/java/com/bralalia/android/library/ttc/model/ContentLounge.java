/*
 * Holds one content item's text fields and the list of friends who watched it, and lets Android
 * pass it between components as a Parcel. writeToParcel writes every field in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * sequences must stay in step or values land in the wrong fields. All scalar values, counts
 * included, are kept as strings and pass through unchanged.
 */
package com.bralalia.android.library.ttc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContentLounge implements Parcelable
{
	/**
	 * The declaration order here differs from the parcel order used below. Reordering these fields
	 * has no effect on parceling, but reordering the read or write calls does.
	 */
	private String			name, id, 
			synopsis, 
			start_time, 
			content_type, 
			content_url, 
			thumbnail, 
			nbr_views, 
			nbr_conversations, 
			posted_by, 
			program_type, 
			channel_id, 
			channel_name, 
			channel_logo_url,
			service_url,
			service_url1;
	
	/**
	 * Parceled through Java serialization rather than writeString, so the list and each
	 * FacebookFriend in it must be serializable for writeToParcel to succeed.
	 */
	private ArrayList<FacebookFriend> friendsWatched;
	
	/**
	 * Leaves every field null until the setters fill it.
	 */
	public ContentLounge(){}
	
	/**
	 * Reads the sixteen strings in exactly the sequence writeToParcel writes them, with
	 * service_url1 before service_url, then reads the serialized friend list last.
	 */
	public ContentLounge(Parcel in) {
		name = in.readString(); start_time = in.readString(); content_url = in.readString();
		content_type = in.readString(); thumbnail = in.readString(); nbr_views = in.readString(); nbr_conversations = in.readString();
		channel_id = in.readString(); channel_name = in.readString(); program_type = in.readString(); service_url1 = in.readString();
		service_url = in.readString(); posted_by = in.readString(); channel_logo_url = in.readString();
		synopsis = in.readString(); id = in.readString();
		// readSerializable returns a plain Serializable, so this unchecked cast relies on
		// writeToParcel having written an ArrayList of FacebookFriend.
		friendsWatched = (ArrayList<FacebookFriend>) in.readSerializable();
	}
	
	@Override
	public int describeContents() {
		// Zero tells Android that the parcel carries no file descriptors.
		return 0;
	}

	public String getChannel_id() {
		return channel_id;
	}
	
	public String getChannel_logo_url() {
		return channel_logo_url;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public String getContent_type() {
		return content_type;
	}

	public String getContent_url() {
		return content_url;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this object and in
	 * any later parcel.
	 */
	public ArrayList<FacebookFriend> getFriendsWatched() {
		return friendsWatched;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNbr_conversations() {
		return nbr_conversations;
	}

	public String getNbr_views() {
		return nbr_views;
	}
	
	public String getPosted_by() {
		return posted_by;
	}
	
	public String getProgram_type() {
		return program_type;
	}

	public String getService_url() {
		return service_url;
	}

	public String getService_url1() {
		return service_url1;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getSynopsis() {
		return synopsis;
	}
	
	public String getThumbnail() {
		return thumbnail;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	
	public void setChannel_logo_url(String channel_logo_url) {
		this.channel_logo_url = channel_logo_url;
	}
	
	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}
	
	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}
	
	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public void setFriendsWatched(ArrayList<FacebookFriend> friendsWatched) {
		this.friendsWatched = friendsWatched;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNbr_conversations(String nbr_conversations) {
		this.nbr_conversations = nbr_conversations;
	}

	public void setNbr_views(String nbr_views) {
		this.nbr_views = nbr_views;
	}
	
	public void setPosted_by(String posted_by) {
		this.posted_by = posted_by;
	}
	
	public void setProgram_type(String program_type) {
		this.program_type = program_type;
	}

	public void setService_url(String service_url) {
		this.service_url = service_url;
	}

	public void setService_url1(String service_url1) {
		this.service_url1 = service_url1;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must mirror the Parcel constructor: name, start_time, content_url,
		// content_type, thumbnail, the two counts, channel_id, channel_name, program_type,
		// service_url1, service_url, posted_by, channel_logo_url, synopsis, id, then the friend
		// list.
		dest.writeString(name); dest.writeString(start_time); dest.writeString(content_url);
		dest.writeString(content_type); dest.writeString(thumbnail); dest.writeString(nbr_views); dest.writeString(nbr_conversations);
		dest.writeString(channel_id); dest.writeString(channel_name); dest.writeString(program_type); dest.writeString(service_url1);
		dest.writeString(service_url); dest.writeString(posted_by); dest.writeString(channel_logo_url);
		dest.writeString(synopsis); dest.writeString(id);
		dest.writeSerializable(friendsWatched);
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances, and createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<ContentLounge> CREATOR = new Parcelable.Creator<ContentLounge>() {

		@Override
		public ContentLounge createFromParcel(Parcel source) {
			return new ContentLounge(source);
		}

		@Override
		public ContentLounge[] newArray(int size) {
			// Returns an array of nulls of the requested size, which Android fills when reading
			// typed arrays.
			return new ContentLounge[size];
		}
	};

}
