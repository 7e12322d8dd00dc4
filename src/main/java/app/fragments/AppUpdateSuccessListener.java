package app.fragments;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.internal.Intrinsics;

import com.bralatia.safsmsparent.activities.DashboardActivity;

/**
 * Starts the in-app update flow from the dashboard once the update info task succeeds.
 */
public final class AppUpdateSuccessListener implements OnSuccessListener {
    public final AppUpdateManager appUpdateManager;
    public final ProfileFragment host;

    public AppUpdateSuccessListener(AppUpdateManager appUpdateManager, ProfileFragment profileFragment) {
        this.appUpdateManager = appUpdateManager;
        this.host = profileFragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        try {
            Intrinsics.checkNotNullParameter(appUpdateManager, "$appUpdateManager");
            Intrinsics.checkNotNullParameter(host, "this$0");
            // Proceeds only when an update is available (2) and the immediate type (1) is allowed. Otherwise
            // nothing happens.
            if (((AppUpdateInfo) obj).updateAvailability() == 2) {
                AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
                if (!updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
                    return;
                }
                AppUpdateManager manager = appUpdateManager;
                DashboardActivity dashboardActivity = host.dashboardActivity;
                if (dashboardActivity != null) {
                    // The result returns to dashboardActivity with request code 709. The 1 here is
                    // the same value passed to defaultOptions(1) above.
                    manager.startUpdateFlowForResult(updateInfo, 1, dashboardActivity, 709);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
            }
        } catch (Throwable throwable) {
            // Failures, checked ones included, propagate unchanged to the caller of onSuccess.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
