/*
 * Holds one entry's title, phone number, video path and image path exactly as the constructor
 * receives them, in public mutable fields.
 */
package com.jaltator.fake_video_call.Model;

public class RecylerViewMVC {

    public String VideoTitle;
    public String PhoneNumber;
    public String VideoPath;
    public String ImagePath;
    public RecylerViewMVC(String VideoTitle,String PhoneNumber,String VideoPath,String ImagePath) {
        this.VideoTitle = VideoTitle;
        this.PhoneNumber = PhoneNumber;
        this.VideoPath = VideoPath;
        this.ImagePath = ImagePath;
    }
}
