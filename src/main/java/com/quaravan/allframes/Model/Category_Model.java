/*
 * A frame category from the database: the id passed to the editor, the shown name and the image
 * Glide loads.
 */
package com.quaravan.allframes.Model;

public class Category_Model {

    int id;
    String name;
    String image;

    public Category_Model(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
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
}
