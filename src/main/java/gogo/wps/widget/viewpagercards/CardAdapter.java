/*
 * Contract for supplying card views, count and base elevation to a pager.
 */
package gogo.wps.widget.viewpagercards;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    int getCount();
    float getBaseElevation();
    CardView getCardViewAt(int position);
}
