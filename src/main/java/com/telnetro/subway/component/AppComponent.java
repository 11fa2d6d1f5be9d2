/*
 * Declares the injection entry points for the app's application class, activities, fragments and
 * services, and DaggerAppComponent implements each one by handing the object to a matching members
 * injector. Java picks an overload by the argument's static type at compile time.
 */
package com.telnetro.subway.component;

import com.telnetro.subway.BaseActivity;
import com.telnetro.subway.CustomCampaignFragment;
import com.telnetro.subway.MainActivity;
import com.telnetro.subway.OnBoardingCampaignFragment;
import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.WebviewActivity;
import com.telnetro.subway.gcm.RegistrationIntentService;
import com.telnetro.subway.queue.RedeemQueueService;
import com.telnetro.subway.shake.RedeemCouponActivity;
import com.telnetro.subway.shake.ShakeFragment;
import com.telnetro.subway.shake.TutorialDialogFragment;
import com.telnetro.subway.shake.WaitFragment;
import com.telnetro.subway.storelocator.StoreLocatorActivity;
import com.telnetro.subway.tempcampaign.TempCampaignActivity;

public interface AppComponent {

    void inject(SubwayApplication app);
    /**
     * A MainActivity held in a BaseActivity variable reaches this overload, not
     * inject(MainActivity), so it receives only what the BaseActivity injector sets.
     */
    void inject(BaseActivity activity);
    void inject(WebviewActivity webviewActivity);
    void inject(RegistrationIntentService registrationIntentService);
    void inject(RedeemQueueService redeemQueueService);
    void inject(RedeemCouponActivity redeemCouponActivity);
    void inject(MainActivity mainActivity);
    void inject(ShakeFragment shakeFragment);
    void inject(TutorialDialogFragment fragment);
    void inject(WaitFragment waitFragment);
    void inject(StoreLocatorActivity storeLocatorActivity);
    void inject(TempCampaignActivity activity);
    void inject(OnBoardingCampaignFragment onBoardingCampaignFragment);
    void inject(CustomCampaignFragment customCampaignFragment);
}
