package gogo.wps.fragment;

import gogo.wps.R;
import gogo.wps.base.BaseFragment;

/**
 * 个人中心 tab of MainActivity.
 */
public class PersonalCenterFragment extends BaseFragment {

    public static PersonalCenterFragment newInstance() {
        return new PersonalCenterFragment();
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_personal_center;
    }
}
