/*
 * Splash contract: signals loaded ad params, shows errors, exposes a Context.
 */
package torritec.jokesapp.ui.views;

import android.content.Context;

public interface SplashView {

    void initUi();

    void admobParamsLoaded();

    void showError(int errorResourceId);

    Context getViewContext();
}
