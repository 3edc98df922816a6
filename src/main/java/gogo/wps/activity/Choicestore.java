/*
 * Declares a screen that only supplies the activity_choicestore layout through BaseActivity's
 * contentView hook.
 */
package gogo.wps.activity;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;

public class Choicestore extends BaseActivity {

    @Override
    protected int contentView() {
        return R.layout.activity_choicestore;
    }
}
