/*
 * Forwards buoy calls to shared singletons: the callback goes to BuoyReporter, while removal, the
 * listener and showing go to FloatWindowManager. The class's own instance is created lazily by the
 * synchronized getInstance.
 */
package floatwindow;

import android.content.Context;

import com.huawei.appmarket.component.buoycircle.a.a_2;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import api.BuoyCallback;
import api.BuoyInterface;
import api.ClassifyBookListFragment;
import report.BuoyReporter;

@ApiDefine(uri = BuoyInterface.class)
@Singleton
public class BuoyApi {

  public static BuoyApi instance;

  public static synchronized BuoyApi getInstance() {
    if (instance == null) {
      instance = new BuoyApi();
    }
    return instance;
  }

  public void setCallback(BuoyCallback listener) {
    BuoyReporter.getInstance().setCallback(listener);
  }

  public void removeSmallBuoy() {
    FloatWindowManager.getInstance().removeSmallBuoy();
  }

  public void setListener(ClassifyBookListFragment listener) {
    FloatWindowManager.getInstance().setListener(listener);
  }

  public void showBuoy(Context context, a_2 appInfo) {
    // Create mode 0 shows the buoy unless a hide event remains, and clears a saved hide event
    // first when the stored hide mode is 1.
    FloatWindowManager.getInstance().start(context, appInfo, 0);
  }
}
