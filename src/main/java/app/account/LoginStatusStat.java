/*
 * Reports at each foreground launch whether the user is logged in, read from the first coins value
 * the repository emits.
 */
package app.account;

import com.transsion.game.ldp.LiveDataPlus;

import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.statistics.ForegroundLaunchTracker;

public class LoginStatusStat extends ForegroundLaunchTracker {
    @Override
    protected boolean shouldReportLaunch() {
        return true;
    }

    @Override
    protected void onLaunch(ForegroundLaunchTracker.LaunchReporter launchReporter) {
        LoginRepository.getInstance().observeCoins(new LiveDataPlus.ExecutorObserver<Integer>(true) {
            @Override
            public void onChanged(Integer num) {
                // Removing itself first keeps this to one report per launch, and a null value
                // counts as logged out.
                LoginRepository.getInstance().removeCoinsObserver(this);
                // 2 means the user is logged in
                int loggedIn = num != null && num.intValue() == 2 ? 1 : 0;
                launchReporter.schedule(loggedIn);
            }
        });
    }
}
