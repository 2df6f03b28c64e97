/*
 * Extends AppDataResponse, so it also carries the "data" AppData. It adds a list of
 * EducationalVideo items bound to the JSON key "video".
 */
package com.telvano.www.model;

import java.util.ArrayList;

public class EducationalVideoResponse extends AppDataResponse {

    ArrayList<EducationalVideo> video;

    public EducationalVideoResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    /**
     * The accessor name is plural while the backing field and its key are "video".
     */
    public ArrayList<EducationalVideo> getVideos() {
        return video;
    }

    public void setVideos(ArrayList<EducationalVideo> data) {
        this.video = data;
    }
}
