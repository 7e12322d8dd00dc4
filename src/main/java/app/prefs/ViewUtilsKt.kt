/*
 * Shared UI helpers for activities: error snackbars, empty versus content states, keyboard hiding,
 * action bar titles and a simple alert dialog. The top-level currentSnackbar holds the last
 * snackbar either show function created, so dismissSnackbar, called from LoaderHelper.showLoader,
 * can close it from anywhere. The reference is replaced on each show and not cleared on dismiss.
 */
@file:JvmName("ViewUtilsKt")

package app.prefs

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

var currentSnackbar: Snackbar? = null

fun dismissSnackbar() {
    if (currentSnackbar != null)
        currentSnackbar!!.dismiss()
}

fun showErrorSnackbarWithContext(
    context: Context,
    layout: ConstraintLayout,
    message: String,
    actionTitle: String,
    action: View.OnClickListener
) {
    // LENGTH_INDEFINITE keeps this snackbar up until the action is tapped or it is dismissed,
    // unlike the LENGTH_LONG used by showErrorSnackbar.
    currentSnackbar = Snackbar.make(layout, message, BaseTransientBottomBar.LENGTH_INDEFINITE)

    currentSnackbar!!.setAction(actionTitle, action);
    currentSnackbar!!.setActionTextColor(context.getColor(android.R.color.white));
    currentSnackbar!!.getView()
        .setBackgroundColor(context.getColor(R.color.dark_red));

    // snackbar_text is the message TextView inside the Material snackbar layout; the error icon
    // goes at its start with five_dp padding.
    val textView =
        currentSnackbar!!.getView().findViewById<TextView>(R.id.snackbar_text);
    textView.setCompoundDrawablesWithIntrinsicBounds(
        R.drawable.ic_error_outline_black_24dp, 0, 0, 0
    )
    textView.setCompoundDrawablePadding(context.resources.getDimensionPixelOffset(R.dimen.five_dp));

    currentSnackbar!!.show()
}

fun showErrorSnackbar(
    activity: AppCompatActivity,
    constraintLayout: ConstraintLayout,
    message: String,
    action: View.OnClickListener,
    actionTitle: String
) {
    // Same styling as showErrorSnackbarWithContext, but it hides itself after the long duration
    // and takes actionTitle after action.
    currentSnackbar = Snackbar.make(constraintLayout, message, Snackbar.LENGTH_LONG)

    currentSnackbar!!.setAction(actionTitle, action);
    currentSnackbar!!.setActionTextColor(activity.getColor(android.R.color.white));
    currentSnackbar!!.getView()
        .setBackgroundColor(activity.getColor(R.color.dark_red));

    val textView =
        currentSnackbar!!.getView().findViewById<TextView>(R.id.snackbar_text);
    textView.setCompoundDrawablesWithIntrinsicBounds(
        R.drawable.ic_error_outline_black_24dp, 0, 0, 0
    )
    textView.setCompoundDrawablePadding(activity.resources.getDimensionPixelOffset(R.dimen.five_dp));

    currentSnackbar!!.show()
}

/**
 * showContentState and showEmptyState are inverses, setting one layout VISIBLE and the other GONE,
 * so the hidden layout takes no space.
 */
fun showContentState(constraintLayout: ConstraintLayout, emptyStateLayout: ConstraintLayout) {
    constraintLayout.visibility = View.VISIBLE
    emptyStateLayout.visibility = View.GONE
}

fun View.hideKeyboard() {
    val imm: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Works from any view in the window, since only its window token is used; flags 0 sets no
    // conditions on hiding.
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun setActionBarTitle(
    activity: DashboardActivity,
    title: String
) {
    // With no support action bar, this call does nothing.
    activity.supportActionBar?.title = title;
}

fun showAlertDialog(
    context: Context,
    title: String,
    message: String,
    onDismiss: () -> Unit
) {
    val builder = AlertDialog.Builder(context)
    // Only the positive button is wired to onDismiss; because the dialog is cancelable, back or an
    // outside tap closes it without that listener being involved here.
    builder.setMessage(message)
        .setCancelable(true)
        .setPositiveButton(
            context.getText(R.string.dismiss_text),
            DialogDismissListener(onDismiss)
        )
    val alert = builder.create()
    alert.setTitle(title)
    alert.show()
}

fun showEmptyState(
    fullStateLayout: ConstraintLayout,
    emptyStateTitle: String,
    emptyStateMessage: String,
    emptyStateLayout: ConstraintLayout,
    titleTextView: TextView,
    messageTextView: TextView
) {
    fullStateLayout.visibility = View.GONE
    titleTextView.text = emptyStateTitle
    messageTextView.text = emptyStateMessage
    emptyStateLayout.visibility = View.VISIBLE
}
