package app.dashboard.listeners;

import android.view.View;

import app.fragments.ResultsFragment;

import com.google.android.material.button.MaterialButton;

public final class FabMenuToggleListener implements View.OnClickListener {
    public final ResultsFragment resultsFragment;
    public final MaterialButton midtermFab;
    public final MaterialButton endOfTermFab;
    public final MaterialButton commentsFab;

    public FabMenuToggleListener(ResultsFragment resultsFragment, MaterialButton midtermFab, MaterialButton endOfTermFab, MaterialButton commentsFab) {
        this.resultsFragment = resultsFragment;
        this.midtermFab = midtermFab;
        this.endOfTermFab = endOfTermFab;
        this.commentsFab = commentsFab;
    }

    @Override
    public final void onClick(View view) {
        // Open state lives on the fragment and flips on every click, and each branch moves all
        // three buttons.
        if (!this.resultsFragment.isFabMenuOpen) {
            this.resultsFragment.isFabMenuOpen = true;
            // Made visible before the slide so the movement is seen. Offsets are in
            // pixels, so -150 lifts the button 150 px.
            this.midtermFab.setVisibility(View.VISIBLE);
            this.midtermFab.animate().translationY(-150.0F);
            this.endOfTermFab.setVisibility(View.VISIBLE);
            this.endOfTermFab.animate().translationY(-250.0F);
            // commentsFab's visibility is never changed here. Only its position moves, one step
            // above the end-of-term button.
            this.commentsFab.animate().translationY(-350.0F);
        } else {
            this.resultsFragment.isFabMenuOpen = false;
            this.midtermFab.animate().translationY(0.0F);
            // Hidden as the slide back starts, so the button disappears at once and
            // is back at 0 for the next open.
            this.midtermFab.setVisibility(View.GONE);
            this.endOfTermFab.animate().translationY(0.0F);
            this.endOfTermFab.setVisibility(View.GONE);
            this.commentsFab.animate().translationY(0.0F);
        }
    }
}
