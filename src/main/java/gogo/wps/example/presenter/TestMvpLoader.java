/*
 * Presenter that runs the test POST through the shared PostObjectRequest singleton and routes the
 * outcome to whichever view is currently bound.
 */
package gogo.wps.example.presenter;

import gogo.wps.bean.newbean.DataTopImageBean;
import gogo.wps.http.PostObjectRequest;
import gogo.wps.mvp.BasePresenter;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Description:测试Loader
 */

public class TestMvpLoader extends BasePresenter<ITestMvpLoader.TestMvpLoader> implements ITestMvpLoader{

    @Override
    public void onTestLoadData(String url, Map<String,String> map, Type clazz) {
        PostObjectRequest.PostResponseListener listener = new PostObjectRequest.PostResponseListener() {
            @Override
            public void onPostResponse(Object response) {
                // The view may be unbound by the time the request completes, so each callback
                // checks getBinder() first and otherwise drops the result.
                if (getBinder() != null){
                    // A null response counts as a failure with an empty message. Anything else is
                    // cast to DataTopImageBean, which assumes clazz named that type.
                    if (response == null){
                        getBinder().onTestLoadFailure("");
                    }else{
                        getBinder().onTestLoadResponse((DataTopImageBean) response);
                    }
                }
            }

            @Override
            public void onPostFailure(String msg) {
                if (getBinder() != null){
                    getBinder().onTestLoadFailure(msg);
                }
            }
        };
        PostObjectRequest.getInstance().doDefaultPost(url,map,clazz,listener);
    }
}
