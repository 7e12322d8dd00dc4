/*
 * Reacts to the result of a Play Core app update check and, when an immediate update may run,
 * starts the full-screen update flow from the profile screen's dashboard activity. The same
 * manager that is passed in launches the flow. The info arrives as an untyped Object and is cast
 * to AppUpdateInfo.
 */
package app.fragments;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.OnSuccessListener;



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
            // Proceeds only when an update is available and the immediate type is allowed. Otherwise
            // nothing happens.
            if (((AppUpdateInfo) obj).updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
                // defaultOptions(IMMEDIATE) asks whether this update may be installed as a
                // blocking immediate update; an update that allows only the flexible type returns
                // here.
                if (!updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                    return;
                }
                // The result returns to dashboardActivity with request code 709.
                appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, host.getDashboardActivity(), 709);
            }
        } catch (Throwable throwable) {
            // Any throwable, including the checked IntentSender.SendIntentException that starting
            // the flow can raise, leaves unchanged through sneakyThrow; the throw keyword only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is,
        // without wrapping.
        throw (T) thrown;
    }
}
