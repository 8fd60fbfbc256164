/*
 * Wraps the fragment_osago layout, a NestedScrollView root around one TextView, in typed
 * references. inflate builds the tree, and bind finds the TextView by ID, throwing a
 * NullPointerException that names the ID when it is absent.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class FragmentOsagoBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView osagoText;

    private FragmentOsagoBinding(@NonNull NestedScrollView rootView, @NonNull TextView osagoText) {
        this.rootView = rootView;
        this.osagoText = osagoText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOsagoBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns the root unattached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOsagoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent contributes layout parameters only. addView attaches the view when asked and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_osago, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOsagoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.osagoText;
            TextView osagoText = ViewBindings.findChildViewById(rootView, id);
            if (osagoText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a NestedScrollView.
            return new FragmentOsagoBinding((NestedScrollView) rootView, osagoText);
        }
        // Only osagoText can be missing here, so the resource name is always that of
        // R.id.osagoText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
