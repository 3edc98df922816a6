/*
 * Pager adapter that inflates one card view per CardItem on demand. It keeps a list parallel to
 * the data that holds the CardView of each instantiated page and null otherwise, so other code can
 * reach live cards by position. The first card inflated sets the base elevation, which then scales
 * every card's maximum elevation.
 */
package gogo.wps.widget.viewpagercards;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One card (adapter_card) per CardItem. getCardViewAt returns null for a card that is not
 * instantiated.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<CardView> mViews = new ArrayList<>();
    private List<CardItem> mData = new ArrayList<>();
    private float mBaseElevation;

    public void addCardItem(CardItem item) {
        // A null slot keeps mViews the same length as mData, so instantiateItem can set an entry
        // by position.
        mViews.add(null);
        mData.add(item);
        notifyDataSetChanged();
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view itself as the page key, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_card, container, false);
        container.addView(view);
        CardItem item = mData.get(position);
        ((TextView) view.findViewById(R.id.titleTextView)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.contentTextView)).setText(item.getText());
        ((ImageView) view.findViewById(R.id.cardImageView)).setImageResource(item.getImageview());
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        // The elevation is read once, from the first card inflated; 0 means it has not been read
        // yet.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        // MAX_ELEVATION_FACTOR comes from the CardAdapter interface; every card gets the same
        // maximum, derived from the base elevation.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for pages the pager has dropped.
        mViews.set(position, null);
    }
}
