/*
 * Holds no state; the constructor takes an Activity and does nothing with it.
 */
package gogo.wps.widget;

import android.app.Activity;

public class Groupchaos {
    public Groupchaos(Activity context) {
    }
}
