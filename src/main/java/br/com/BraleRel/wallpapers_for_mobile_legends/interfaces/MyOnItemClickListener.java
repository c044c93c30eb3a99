/*
 * Tells an activity which grid cell was tapped and its position.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.interfaces;

import android.view.View;

public interface MyOnItemClickListener {
    void onItemClick(View v, int position);
}
