package com.quaravan.allframes.Model;

public class Sticker_Model {

    int id;
    int category_id;
    String image;

    public Sticker_Model(int id, int category_id, String image) {
        this.id = id;
        this.category_id = category_id;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getImage() {
        return image;
    }
}
