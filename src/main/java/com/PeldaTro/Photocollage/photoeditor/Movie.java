package com.PeldaTro.Photocollage.photoeditor;

/**
 * One entry of an online list: image and thumb are file names on the web service.
 */
public class Movie {
    private int id;
    private String name, image, thumb;

    public Movie(int id, String name, String image, String thumb) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.thumb = thumb;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }
}
