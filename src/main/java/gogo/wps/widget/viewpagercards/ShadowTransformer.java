/*
 * Enlarges and raises the cards of a pager as it scrolls. On each scroll callback the page left of
 * the gap gets 1 - offset of the lift and the page to its right gets offset, so together they
 * always share one full lift. Cards come from the adapter by position, and a missing card is
 * skipped.
 */
package gogo.wps.widget.viewpagercards;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;

/**
 * Registers itself on the pager: while swiping, the card moving to the centre grows and rises,
 * the one leaving shrinks back to its base elevation.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener {

    private static final float SCALE = 0.1f;

    private CardAdapter mAdapter;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float base = mAdapter.getBaseElevation();
        lift(position, 1 - positionOffset, base);
        // The last page has no right neighbour to lift.
        if (position + 1 < mAdapter.getCount()) {
            lift(position + 1, positionOffset, base);
        }
    }

    private void lift(int position, float amount, float base) {
        CardView card = mAdapter.getCardViewAt(position);
        if (card == null) {
            return;
        }
        // With offset 0.25 the left card scales to 1 + 0.1 × 0.75 = 1.075 and the right card to
        // 1.025.
        card.setScaleX(1 + SCALE * amount);
        card.setScaleY(1 + SCALE * amount);
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * amount);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
