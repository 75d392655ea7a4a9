package com.ixmelor.models;

import android.graphics.Bitmap;

/**
 * A phone contact with an e-mail address who can be invited; image is the contact's photo, or
 * null.
 */
public class Friend {
    private String name;
    private String email;
    private Bitmap image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
