package app.ads;

import android.view.View;

/**
 * Called when the item at a position is bound to its view.
 */
public interface ItemBindListener {
    void onItemBound(int position, View itemView);
}
