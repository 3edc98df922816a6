/*
 * Tests the MVP wiring. The activity supplies its layout and the presenter interface class.
 * loadDatas asks the presenter to POST a list request. The result comes back either as a parsed
 * DataTopImageBean or as a failure message through the TestMvpLoader callbacks, and both are only
 * logged.
 */
package gogo.wps.example.activity;

import android.content.Intent;

import gogo.wps.R;
import gogo.wps.bean.newbean.DataTopImageBean;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.example.presenter.ITestMvpLoader;
import gogo.wps.mvp.BaseMvpActivity;
import gogo.wps.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:测试活动
 */

public class TestMvpActivity extends BaseMvpActivity implements ITestMvpLoader.TestMvpLoader {


    @Override
    protected int contentView() {
        return R.layout.activity_test_mvp;
    }


    @Override
    protected Class getBinderClazz() {
        return ITestMvpLoader.class;
    }

    @Override
    protected void loadDatas(Intent intent) {
        super.loadDatas(intent);
        String url = ConstantUtill.getList;
        // The POST parameters are the shared VERSION constant and a type of "3".
        Map<String,String> tempMap = new HashMap<>();
        tempMap.put("version",ConstantUtill.VERSION);
        tempMap.put("type","3");
        ((ITestMvpLoader)mPresenter).onTestLoadData(url,tempMap, DataTopImageBean.class);
    }

    /**
     * The presenter calls this only with a non-null response, so toString is safe to call here.
     */
    @Override
    public void onTestLoadResponse(DataTopImageBean object) {
        LogUtils.i("zune","response = " + object.toString());
    }

    @Override
    public void onTestLoadFailure(String msg) {
        LogUtils.i("zune","msg = " + msg);
    }

}
