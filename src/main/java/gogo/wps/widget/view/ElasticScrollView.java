/*
 * A ScrollView subclass that adds no behaviour; its three constructors pass straight to
 * ScrollView, so it scrolls and measures exactly as ScrollView does.
 */
package gogo.wps.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ElasticScrollView extends ScrollView {

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
