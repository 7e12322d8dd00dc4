/*
 * Callback contract with one method that receives the clicked Android View.
 */
package app.ui.click;

import android.view.View;

public interface ClickListener {

    void onClick(View v);
}
