/*
 * A Frame_Model kind that adds nothing; all its data sits in Frame_Model.
 */
package com.quaravan.allframes.Model;

public class Gif_Model extends Frame_Model {

    public Gif_Model(int id, int category_id, String image) {
        super(id, category_id, image);
    }
}
