package app.fragments;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.tasks.OnSuccessListener;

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
            // Proceeds only when o() returns 2 and b(AppUpdateOptions.c(1)) is non-null. Otherwise
            // nothing happens.
            if (((AppUpdateInfo) obj).o() == 2) {
                AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
                if (updateInfo.b(AppUpdateOptions.c(1)) == null) {
                    return;
                }
                AppUpdateManager manager = appUpdateManager;
                DashboardActivity dashboardActivity = host.dashboardActivity;
                if (dashboardActivity != null) {
                    // The result returns to dashboardActivity with request code 709. The 1 here is
                    // the same value passed to c(1) above.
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
