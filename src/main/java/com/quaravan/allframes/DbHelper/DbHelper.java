/*
 * Stores frame, GIF and sticker catalogues, their categories and an image history in one private
 * SQLite database, and turns rows into model objects. The constructor opens the database through
 * GetInstance and then runs CreateTables, so every other method works on the shared db field.
 * Insert methods copy each model into ContentValues and pass them to InsertData; read methods
 * build a raw query, walk the Cursor into models and close it in finally. Each method other than
 * the constructor catches its own exceptions and logs them under the tag TAG, returning false,
 * null or nothing instead of throwing, so callers must check those results.
 */
package com.quaravan.allframes.DbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaravan.allframes.Model.Category_Model;
import com.quaravan.allframes.Model.Frame_Model;
import com.quaravan.allframes.Model.Gif_Model;
import com.quaravan.allframes.Model.History_Model;
import com.quaravan.allframes.Model.Sticker_Model;
import com.quaravan.allframes.R;

import java.util.ArrayList;
import java.util.List;

public class DbHelper {
    /**
     * Shared handle set by GetInstance; if opening failed it stays null, every later call then
     * throws inside its own try, and so inserts return false and reads return null.
     */
    SQLiteDatabase db;
    Context context;
    Resources resources;

    /**
     * The order matters: CreateTables uses db, so GetInstance must run first; if opening fails,
     * CreateTables hits a null db and only logs.
     */
    public DbHelper(Context context) {
        this.context = context;
        resources = context.getResources();
        GetInstance();
        CreateTables();
    }


    /**
     * Opens the database lazily, so repeated calls reuse one handle; on any exception the field is
     * reset to null and null is returned.
     */
    public SQLiteDatabase GetInstance() {
        try {
            if (db == null) {
                // The file name comes from the TxtDbName string resource; openOrCreateDatabase
                // creates the file on first use, and MODE_PRIVATE keeps it inside this app's
                // storage.
                db = context.openOrCreateDatabase(resources.getString(R.string.TxtDbName), Context.MODE_PRIVATE, null);
            }
        } catch (Exception e) {
            Log.d("TAG", "GetInstance Exp:\n" + e.getMessage());

            db = null;
        }
        return db;
    }


    //Create Table
    private void CreateTables() {
        try {

            // Each statement uses "if not exists", so building a new DbHelper over an existing
            // database keeps its rows. These catalogue tables declare no key, so inserting the
            // same id twice stores two rows.
            db.execSQL("create table if not exists TblFramesCategory(id int, name varchar, image varchar)");
            db.execSQL("create table if not exists TblFrames(id int, category_id int, image  varchar)");
            db.execSQL("create table if not exists TblGifs(id int, category_id int, image  varchar)");
            db.execSQL("create table if not exists TblStickersCategory(id int, name varchar, image varchar)");
            db.execSQL("create table if not exists TblStickers(id int, category_id int, image varchar)");
            // Only the history table has an autoincrement key, so its ids grow with each insert
            // and the descending sort below lists the newest entries first.
            db.execSQL("create table if not exists TblHistory(id integer primary key autoincrement, image varchar)");
        } catch (Exception e) {
            Log.d("TAG", "CreateTables Exp:\n" + e.getMessage());
        }
    }


    public List<History_Model> GetAllHistoryList() {
        Cursor cursor = null;
        List<History_Model> list = null;
        try {
            String query = "select * from TblHistory order by id desc";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                // An empty table leaves list as null rather than an empty list, so callers must
                // null-check it; the catalogue list readers below behave differently.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    list = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        History_Model h_m = new History_Model(cursor.getInt(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("image")));
                        list.add(h_m);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "GetAllHistoryList Exp:\n" + e.getMessage());

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }


    public History_Model GetHistoryModelById(int history_id) {
        Cursor cursor = null;
        History_Model h_m = null;
        try {

            // The int id is wrapped in quotes, but the column's integer affinity makes SQLite
            // compare '5' as the number 5, so the match still works. No row leaves h_m null.
            String query = "select * from TblHistory where id = '" + history_id + "'";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    h_m = new History_Model(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("image")));
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "GetHistoryModelById Exp:\n" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return h_m;
    }


    ///////////////////////////////////////////////////////////Frame Category
    public boolean InsertDataToFramesCategoryTable(List<Category_Model> list) {
        boolean inserted = false;
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("id", list.get(i).getId());
                    values.put("name", list.get(i).getName());
                    values.put("image", list.get(i).getImage());
                    // Every row is attempted, because InsertData sits on the left of && and always
                    // runs; the right side carries earlier failures forward. For results true,
                    // false, true: row 0 gives true, row 1 false, row 2 true && false = false. A
                    // null or empty list returns false.
                    inserted = InsertData(values, "TblFramesCategory") && (i == 0 || inserted);
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "InsertDataToFramesCategoryTable Exp:\n" + e.getMessage());
        }
        return inserted;
    }


    public boolean InsertDataToStickersCategoryTable(List<Category_Model> list) {
        boolean inserted = false;
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("id", list.get(i).getId());
                    values.put("name", list.get(i).getName());
                    values.put("image", list.get(i).getImage());
                    // Same rule as the frame-category insert: true only if every row was stored.
                    inserted = InsertData(values, "TblStickersCategory") && (i == 0 || inserted);
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "InsertDataToStickersCategoryTable Exp:\n" + e.getMessage());
        }
        return inserted;
    }


    ///////////////////////////////////////////////////////////////////////////////////////DATA
    public boolean InsertDataToStickersTable(List<Sticker_Model> list) {
        boolean inserted = false;
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("id", list.get(i).getId());
                    values.put("category_id", list.get(i).getCategory_id());
                    values.put("image", list.get(i).getImage());

                    // Every row is attempted, and the result stays true only while each insert
                    // succeeds.
                    inserted = InsertData(values, "TblStickers") && (i == 0 || inserted);
                }
            }
        } catch (Exception e) {
            // Failures here are logged with the label InsertDataToStickersCategoryTable, the same
            // text the sticker-category insert uses, as are the frame and GIF inserts below.
            Log.d("TAG", "InsertDataToStickersCategoryTable Exp:\n" + e.getMessage());
        }
        return inserted;
    }


    public boolean InsertDataToFramesTable(List<Frame_Model> list) {
        boolean inserted = false;
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("id", list.get(i).getId());
                    values.put("category_id", list.get(i).getCategory_id());
                    values.put("image", list.get(i).getImage());

                    // The same all-rows rule as the other inserts: one failed row makes the whole
                    // call return false.
                    inserted = InsertData(values, "TblFrames") && (i == 0 || inserted);
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "InsertDataToStickersCategoryTable Exp:\n" + e.getMessage());
        }
        return inserted;
    }


    public boolean InsertDataToGifsTable(List<Gif_Model> list) {
        boolean inserted = false;
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("id", list.get(i).getId());
                    values.put("category_id", list.get(i).getCategory_id());
                    values.put("image", list.get(i).getImage());

                    // GIF rows share the frame row shape: id, category_id and image.
                    inserted = InsertData(values, "TblGifs") && (i == 0 || inserted);
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "InsertDataToStickersCategoryTable Exp:\n" + e.getMessage());
        }
        return inserted;
    }

    /**
     * Reads the first row whose id matches; because the table has no key, a repeated id returns
     * only the first match.
     */
    public Frame_Model GetFrameModelById(int frame_id) {
        Cursor cursor = null;
        Frame_Model f_m = null;
        try {

            String query = "select * from TblFrames where id = '" + frame_id + "'";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                // No count check here: when no row matches, moveToFirst fails, getInt throws, the
                // catch logs it, and f_m stays null.
                cursor.moveToFirst();
                f_m = new Frame_Model(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("category_id")),
                        cursor.getString(cursor.getColumnIndex("image")));
            }
        } catch (Exception e) {
            Log.d("TAG", "GetFrameModelById Exp:\n" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return f_m;
    }

    /**
     * Returns every frame in one category by ascending id; cat_id is quoted like the id lookups
     * and matched the same way.
     */
    public List<Frame_Model> GetFrameModelList(int cat_id) {
        Cursor cursor = null;
        List<Frame_Model> frame_list = null;
        try {
            String query = "select * from TblFrames where category_id = '" + cat_id + "' order by id asc";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                // On an empty result moveToFirst returns false and isAfterLast is already true, so
                // the loop is skipped and an empty list is returned; null comes back only after an
                // exception.
                cursor.moveToFirst();
                frame_list = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    Frame_Model f_m = new Frame_Model(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getInt(cursor.getColumnIndex("category_id")),
                            cursor.getString(cursor.getColumnIndex("image")));
                    frame_list.add(f_m);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "GetFrameModelList Exp:\n" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return frame_list;
    }





    /////////////////////////////////////GIF
    public List<Frame_Model> GetGIFModelList(int cat_id) {
        Cursor cursor = null;
        List<Frame_Model> frame_list = null;
        try {
            String query = "select * from TblGifs where category_id = '" + cat_id + "' order by id asc";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                frame_list = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    Frame_Model f_m = new Frame_Model(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getInt(cursor.getColumnIndex("category_id")),
                            cursor.getString(cursor.getColumnIndex("image")));
                    frame_list.add(f_m);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "GetFrameModelList Exp:\n" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return frame_list;
    }


    /**
     * Same lookup as GetFrameModelById against TblStickers: no match throws inside the try and
     * returns null.
     */
    public Sticker_Model GetStickerModelById(int sticker_id) {
        Cursor cursor = null;
        Sticker_Model s_m = null;
        try {

            String query = "select * from TblStickers where id = '" + sticker_id + "'";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                s_m = new Sticker_Model(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("category_id")),
                        cursor.getString(cursor.getColumnIndex("image")));
            }
        } catch (Exception e) {
            Log.d("TAG", "GetStickerModelById Exp:\n" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return s_m;
    }

    /**
     * Stickers of one category by ascending id; no match gives an empty list, and an exception
     * gives null.
     */
    public List<Sticker_Model> GetStickerModelList(int cat_id) {
        Cursor cursor = null;
        List<Sticker_Model> list = null;
        try {

            String query = "select * from TblStickers where category_id='" + cat_id + "' order by id asc";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                list = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    Sticker_Model s_m = new Sticker_Model(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getInt(cursor.getColumnIndex("category_id")),
                            cursor.getString(cursor.getColumnIndex("image")));
                    list.add(s_m);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Sticker list failures are logged under the GetFrameModelList label.
            Log.d("TAG", "GetFrameModelList Exp:\n" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }


    /**
     * Looks up one frame category; a missing id ends in the caught exception, so null is returned.
     */
    public Category_Model GetFrameCategoryModelById(int cat_id) {
        Cursor cursor = null;
        Category_Model c_m = null;
        try {

            String query = "select * from TblFramesCategory where id = '" + cat_id + "'";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                c_m = new Category_Model(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("image")));
            }
        } catch (Exception e) {
            Log.d("TAG", "GetFrameCategoryModelById Exp:\n" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return c_m;
    }

    /**
     * All frame categories by ascending id; an empty table yields an empty list, not null.
     */
    public List<Category_Model> GetFrameCategoryList() {
        Cursor cursor = null;
        List<Category_Model> category_list = null;
        try {

            String query = "select * from TblFramesCategory order by id asc";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                category_list = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    Category_Model c_m = new Category_Model(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("image")));
                    category_list.add(c_m);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "GetFrameCategoryList Exp:\n" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return category_list;
    }


    /**
     * Same lookup pattern as the frame-category lookup, against TblStickersCategory.
     */
    public Category_Model GetStickerCategoryModelById(int cat_id) {
        Cursor cursor = null;
        Category_Model c_m = null;
        try {

            String query = "select * from TblStickersCategory where id = '" + cat_id + "'";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                c_m = new Category_Model(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("image")));
            }
        } catch (Exception e) {
            Log.d("TAG", "GetStickerCategoryModelById Exp:\n" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return c_m;
    }

    /**
     * All sticker categories in ascending id order; an empty table gives an empty list.
     */
    public List<Category_Model> GetStickersCategoryList() {
        Cursor cursor = null;
        List<Category_Model> category_list = null;
        try {

            String query = "select * from TblStickersCategory order by id asc";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                category_list = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    Category_Model c_m = new Category_Model(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("image")));
                    category_list.add(c_m);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "GetStickersCategoryList Exp:\n" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return category_list;
    }

    // Generic Methods
    public boolean InsertData(ContentValues values, String TABLE_NAME) {
        boolean result = false;
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a stored row
            // makes the result true; rowids start at 1.
            if (db.insert(TABLE_NAME, null, values) > 0) {
                result = true;
            }
        } catch (Exception e) {
            Log.d("TAG", "Insert Data Exp\n" + e.getMessage());
        }
        return result;
    }

    public void DeleteTableData(String TABLE_NAME) {
        try {
            // A null where clause deletes every row of the table while keeping the table.
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            Log.d("TAG", "DeleteTableData Exp:\n" + e.getMessage());
        }
    }

    /**
     * The value is bound as a ? argument, but field is joined into the SQL text, so it must be a
     * real column name. A null val is bound as the text "null".
     */
    public void DeleteTableData(String TABLE_NAME, String field, String val) {
        try {
            db.delete(TABLE_NAME, field + " = ?", new String[]{String.valueOf(val)});
        } catch (Exception e) {
            Log.d("TAG", "DeleteTableData Exp:\n" + e.getMessage());
        }
    }

    public void DeleteTableData(String TABLE_NAME, String field, long val) {
         try {
            // This overload writes the long into a quoted literal instead of binding it; as with
            // the lookups above, an integer column still matches it as a number.
            db.delete(TABLE_NAME, field + " = '" + val + "'", null);
        } catch (Exception e) {
            Log.d("TAG", "DeleteTableData Exp:\n" + e.getMessage());
        }
    }


    public boolean UpdateTable(String TABLE_NAME, ContentValues values, String field, String val) {
        boolean result = false;
        try {
            // update returns the count of changed rows, so the result is false both when no row
            // matches and when an exception is caught.
            if (db.update(TABLE_NAME, values, field + " = ?", new String[]{String.valueOf(val)}) > 0) {
                result = true;
            }
        } catch (Exception e) {
            Log.d("TAG", "UpdateTable Exp:\n" + e.getMessage());
        }

        return result;
    }

    public boolean UpdateTable(String TABLE_NAME, ContentValues values, String field, long val) {
        boolean result = false;
        try {
            // Same as the String overload, but the long is written into the SQL text as a quoted
            // literal instead of being bound.
            if (db.update(TABLE_NAME, values, field + " = '" + val + "'", null) > 0) {
                result = true;
            }
        } catch (Exception e) {
            Log.d("TAG", "UpdateTable Exp:\n" + e.getMessage());
        }

        return result;
    }


    public boolean UpdateTable(String TABLE_NAME, ContentValues values) {
        boolean result = false;
        try {
            // With no where clause every row in the table gets the new values; true means at least
            // one row changed.
            if (db.update(TABLE_NAME, values, null, null) > 0) {
                result = true;
            }
        } catch (Exception e) {
            Log.d("TAG", "UpdateTable Exp:\n" + e.getMessage());
        }

        return result;
    }
}
