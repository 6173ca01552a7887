/*
 * Inflates the fragment_payments layout and keeps its root FrameLayout and the ComposeView found
 * by the payments_compose_view id.
 */
package ru.velrefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.compose.ui.platform.ComposeView;
import ru.velrefen.R;

/** Written by hand in place of the view binding that the build would generate for fragment_payments.xml. */
public final class FragmentPaymentsBinding {
    private final FrameLayout rootView;
    public final ComposeView paymentsComposeView;

    private FragmentPaymentsBinding(FrameLayout rootView, ComposeView paymentsComposeView) {
        this.rootView = rootView;
        this.paymentsComposeView = paymentsComposeView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, parent must not be null, because addView is called on it.
     */
    public static FragmentPaymentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching lets the parent supply layout params.
        // Attaching then happens separately in the next step.
        View root = inflater.inflate(R.layout.fragment_payments, parent, false);
        if (attachToParent) parent.addView(root);
        // The layout's root must be a FrameLayout, or the cast throws ClassCastException.
        return new FragmentPaymentsBinding((FrameLayout) root, root.findViewById(R.id.payments_compose_view));
    }
}
