/*
 * Declares the test presenter call and, nested, the view callbacks for its result; @Implement
 * names TestMvpLoader as the implementation.
 */
package gogo.wps.example.presenter;

import gogo.wps.bean.newbean.DataTopImageBean;
import gogo.wps.mvp.Implement;

import java.lang.reflect.Type;
import java.util.Map;

@Implement(gogo.wps.example.presenter.TestMvpLoader.class)
public interface ITestMvpLoader {

    void onTestLoadData(String url, Map<String,String> map, Type clazz);

    interface TestMvpLoader{
        void onTestLoadResponse(DataTopImageBean object);
        void onTestLoadFailure(String msg);
    }
}
