/*
 * Adds nothing to AppCompatImageView; its two-argument constructor is the one that XML inflation
 * calls.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.util;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The image of one cell of the wallpaper grid (item_wallpaper).
 */
public class MyImageView extends AppCompatImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
