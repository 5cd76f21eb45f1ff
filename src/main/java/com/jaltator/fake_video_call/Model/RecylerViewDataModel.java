/*
 * Keeps the ordered list of entries that the adapter displays. Each AddDataToArrayList call
 * appends one entry, duplicates included, and the getter returns the same list instance.
 */
package com.jaltator.fake_video_call.Model;

import java.util.ArrayList;

public class RecylerViewDataModel {

    public ArrayList<RecylerViewMVC> recylerViewArrayList = new ArrayList<>();

    public void AddDataToArrayList(String VideoTitle,String PhoneNumber,String VideoPath,String ImagePath) {
        try {
            // The arguments are passed in the order title, phone, video path, image path, matching
            // the RecylerViewMVC constructor.
            recylerViewArrayList.add(new RecylerViewMVC(VideoTitle,PhoneNumber,VideoPath,ImagePath));
        } catch (Exception ex) {}
    }

    /**
     * Returns the live list, so changes made through it are visible to the adapter on its next
     * read.
     */
    public ArrayList<RecylerViewMVC> getRecylerViewArrayList() {
        return recylerViewArrayList;
    }



}
