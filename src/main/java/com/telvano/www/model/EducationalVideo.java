package com.telvano.www.model;

import com.telvano.www.model.realmmodel.EducationalVideoRealm;

/**
 * A read-only video entry copied from an EducationalVideoRealm at construction.
 */
public class EducationalVideo {
    int id;
    String title;
    String link;
    String image;

    /**
     * All four values are read once from the source object; this copy does not follow later
     * changes to it.
     */
    public EducationalVideo(EducationalVideoRealm ev) {
        this.id = ev.getId();
        this.title = ev.getTitle();
        this.link = ev.getLink();
        this.image = ev.getImage();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }
}
