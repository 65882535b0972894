/*
 * Contract for a star rating view: star count, a float rating, padding between stars, and filled
 * and empty star images given as drawables or resource ids.
 */
package com.quaravan.allframes.ratinghelper;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

interface SimpleRatingBar {
    int getNumStars();

    void setNumStars(int numStars);

    float getRating();

    void setRating(float rating);

    int getStarPadding();

    void setStarPadding(int starPadding);

    void setFilledDrawable(Drawable d);

    void setEmptyDrawable(Drawable d);

    void setFilledDrawableRes(@DrawableRes int id);

    void setEmptyDrawableRes(@DrawableRes int id);
}
