package gogo.wps.fragment;

import gogo.wps.R;
import gogo.wps.base.BaseFragment;

/**
 * 首页 tab of MainActivity.
 */
public class FristpageFragment extends BaseFragment {

    public static FristpageFragment newInstance() {
        return new FristpageFragment();
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_fristpage;
    }
}
