package app.fragments;

import android.content.Intent;
import android.view.View;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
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
            DashboardActivity dashboardActivity = fragment.dashboardActivity;
            // An unset dashboardActivity throws UninitializedPropertyAccessException naming
            // "context".
            if (dashboardActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // Blocks the UI thread until LogoutSuspend completes, so the login screen starts only
            // after logout has run.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new LogoutSuspend(dashboardActivity));
            dashboardActivity.startActivity(new Intent(dashboardActivity, LoginActivity.class));
        } catch (Throwable throwable) {
            // Any failure, checked or not, propagates unchanged and no login screen is started.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
