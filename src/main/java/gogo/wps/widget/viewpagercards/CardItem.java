/*
 * Holds three int resource values for one card, title, text and image, each read back through its
 * own getter.
 */
package gogo.wps.widget.viewpagercards;

public class CardItem {


    private int mTitleResource;
    private int mTextResource;
    private int mImageview;


    public CardItem(int title, int text, int image) {
        mTextResource = text;
        mTitleResource = title;
        mImageview=image;

    }

    public int getText() {
        return mTextResource;
    }

    public int getTitle() {
        return mTitleResource;
    }
    public int getImageview() {
        return mImageview;
    }


}
