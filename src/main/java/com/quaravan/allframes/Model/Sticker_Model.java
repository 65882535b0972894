/*
 * A Frame_Model kind with no fields of its own; Images_Adapter accepts it.
 */
package com.quaravan.allframes.Model;

public class Sticker_Model extends Frame_Model {

    public Sticker_Model(int id, int category_id, String image) {
        super(id, category_id, image);
    }
}
