/*
 * Inflates the fragment_services_new layout and keeps the root FrameLayout, the ComposeView and
 * the ProgressBar found by their ids. Callers reach the views through the public fields and the
 * root through getRoot.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.compose.ui.platform.ComposeView;
import ru.velrefen.R;

/** Written by hand in place of the view binding that the build would generate for fragment_services_new.xml. */
public final class FragmentServicesNewBinding {
    private final FrameLayout rootView;
    public final ComposeView composeView;
    public final ProgressBar progressBar;

    private FragmentServicesNewBinding(FrameLayout rootView, ComposeView composeView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.progressBar = progressBar;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, since the view is added to it by hand.
     */
    public static FragmentServicesNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false takes layout params from it without adding the view
        // yet.
        View root = inflater.inflate(R.layout.fragment_services_new, parent, false);
        if (attachToParent) parent.addView(root);
        // This throws ClassCastException unless the layout's root is a FrameLayout.
        return new FragmentServicesNewBinding((FrameLayout) root, root.findViewById(R.id.compose_view),
                root.findViewById(R.id.progress_bar));
    }
}
