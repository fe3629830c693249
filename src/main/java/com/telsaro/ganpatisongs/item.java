/*
 * Holds one entry's data: an image URL, a category name, an id, garbaname and garbaurl strings, an
 * optional Bitmap and a play flag. The fields can be read and written directly as well as through
 * the getters and setters, and no method checks its input.
 */
package com.telsaro.ganpatisongs;

import android.graphics.Bitmap;

public class item {

    public String imgurl;
    public  String catname;
    Bitmap image;
    public String id;
    public String garbaname;
    public String garbaurl;
    /**
     * Starts false and changes through setIsplay or direct field access.
     */
    boolean isplay=false;

    public item()
    {

    }
    /**
     * Only the bitmap is set, and every String field stays null until its setter runs.
     */
    public item(Bitmap image)
    {
        this.image=image;
    }

    public void setId(String id)
    {
        this.id=id;
    }
    public String getId()
    {
        return id;
    }
    public String getCatname() {
        return catname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getGarbaname() {
        return garbaname;
    }

    public String getGarbaurl() {
        return garbaurl;
    }

    public void setGarbaname(String garbaname) {
        this.garbaname = garbaname;
    }

    public void setGarbaurl(String garbaurl) {
        this.garbaurl = garbaurl;
    }

    /**
     * Returns null for objects made with the no-argument constructor, since no setter for the
     * image exists.
     */
    public Bitmap getImage() {
        return image;
    }

    public boolean isplay()
    {
        return isplay;
    }
    public void setIsplay(boolean isplay)
    {
        this.isplay=isplay;
    }
}
