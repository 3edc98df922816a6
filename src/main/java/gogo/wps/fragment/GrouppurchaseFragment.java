package gogo.wps.fragment;

import gogo.wps.R;
import gogo.wps.base.BaseFragment;

/**
 * 团购 tab of MainActivity.
 */
public class GrouppurchaseFragment extends BaseFragment {

    public static GrouppurchaseFragment newInstance() {
        return new GrouppurchaseFragment();
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_grouppurchase;
    }
}
