package app.ads;

import android.view.View;

/**
 * Called when the item at a position is clicked.
 */
public interface ItemBindListener {
    void onItemClick(int position, View itemView);
}
