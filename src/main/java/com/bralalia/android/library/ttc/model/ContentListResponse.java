/*
 * One page of content items with its count, total, next page number and folder ids. The SDK test
 * asks for page 0 with limit 5, then sends getNext_page() back as the page parameter to fetch the
 * following five.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class ContentListResponse {
    /**
     * Neither a setter nor the constructor writes this field, so it keeps its default 0 unless
     * filled field by field, as JSON mapping does.
     */
    private int responseCode;
    private int count;
    private int totalCount;
    /**
     * The page number to request next; callers pass it back as the "page" parameter.
     */
    private int next_page;
    private ArrayList<ContentLounge> list;
    private ArrayList<String> folder_ids;

    /**
     * Leaves every field at its default: 0 for the counters, null for both lists.
     */
    public ContentListResponse() {
    }

    public ContentListResponse(int count, int totalCount, int next_page, ArrayList<ContentLounge> list, ArrayList<String> folder_ids) {
        this.count = count;
        this.totalCount = totalCount;
        this.next_page = next_page;
        this.list = list;
        this.folder_ids = folder_ids;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<String> getFolder_ids() {
        return folder_ids;
    }

    public ArrayList<ContentLounge> getList() {
        return list;
    }

    public int getNext_page() {
        return next_page;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFolder_ids(ArrayList<String> folder_ids) {
        this.folder_ids = folder_ids;
    }

    public void setList(ArrayList<ContentLounge> list) {
        this.list = list;
    }

    public void setNext_page(int next_page) {
        this.next_page = next_page;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
