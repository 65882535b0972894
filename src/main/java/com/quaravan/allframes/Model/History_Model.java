/*
 * Pairs an integer id with an image string, both set once in the constructor.
 */
package com.quaravan.allframes.Model;

public class History_Model {

    int id;
    String image;

    public History_Model(int id, String image) {
        this.id = id;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
