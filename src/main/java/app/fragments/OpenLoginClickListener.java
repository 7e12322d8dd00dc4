/*
 * On click, logs the user out and then opens the login screen. The logout is a suspend action run
 * under runBlocking, so the thread waits for it to finish before the intent for LoginActivity is
 * started from the dashboard activity.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import com.bralatia.safsmsparent.activities.DashboardActivity;
import com.bralatia.safsmsparent.activities.LoginActivity;
import app.ui.actions.LogoutSuspend;

public final class OpenLoginClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public OpenLoginClickListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            // An unset dashboardActivity throws UninitializedPropertyAccessException.
            DashboardActivity dashboardActivity = fragment.getDashboardActivity();
            // runBlocking holds the calling thread, here the UI thread, until LogoutSuspend
            // completes, so LoginActivity is only started after the logout has returned.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new LogoutSuspend(dashboardActivity));
            // The intent carries no flags, and the dashboard activity is not finished here.
            dashboardActivity.startActivity(new Intent(dashboardActivity, LoginActivity.class));
        } catch (Throwable throwable) {
            // Failures from the logout or from startActivity pass through unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
