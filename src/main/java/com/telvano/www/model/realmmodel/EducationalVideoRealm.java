/*
 * Stores one educational video in Realm as an id, title, link and image. The values are copied
 * from an EducationalVideo, and RealmManager later turns the rows back into EducationalVideo
 * objects.
 */
package com.telvano.www.model.realmmodel;

import com.telvano.www.model.EducationalVideo;

import io.realm.RealmObject;

public class EducationalVideoRealm extends RealmObject {

    private static String VIDEO_BASE_URL = "https://www.youtube.com/watch?v=";

    int id;
    String title;
    String link;
    String image;

    /**
     * Realm needs a public no-argument constructor to create objects when it reads rows.
     */
    public EducationalVideoRealm(){}

    /**
     * Copies the four fields from the given video; a null ev throws NullPointerException.
     */
    public EducationalVideoRealm(EducationalVideo ev){
        this.setId(ev.getId());
        this.setTitle(ev.getTitle());
        this.setLink(ev.getLink());
        this.setImage(ev.getImage());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
