/*
 * Wraps a view inflated from change_item, whose root is a CardView, and exposes a heading text and
 * a body text inside it. Inflation always ends in bind, which finds both text views by id and
 * throws, naming the missing one, if either is absent.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class ChangeItemBinding implements ViewBinding {
    /**
     * The CardView root itself, returned by getRoot; callers add it to a container or list through
     * this reference.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView dataChangeText;

    @NonNull
    public final TextView headChangeText;

    private ChangeItemBinding(@NonNull CardView rootView,
                              @NonNull TextView dataChangeText,
                              @NonNull TextView headChangeText) {
        this.rootView = rootView;
        this.dataChangeText = dataChangeText;
        this.headChangeText = headChangeText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangeItemBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The view is inflated detached and is added through addView only when attachToParent is
        // true, then passed to bind.
        View root = inflater.inflate(R.layout.change_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangeItemBinding bind(@NonNull View rootView) {
        // dataChangeText is looked up first, then headChangeText; id follows the current lookup so
        // the error can name it.
        int id = R.id.dataChangeText;
        TextView dataChangeText = ViewBindings.findChildViewById(rootView, id);
        if (dataChangeText != null) {
            id = R.id.headChangeText;
            TextView headChangeText = ViewBindings.findChildViewById(rootView, id);
            if (headChangeText != null) {
                // The root cast requires the layout's top element to be a CardView.
                return new ChangeItemBinding(((CardView) rootView), dataChangeText, headChangeText);
            }
        }
        // Reached when either text view is missing; for example, if only headChangeText is absent,
        // id holds R.id.headChangeText.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
