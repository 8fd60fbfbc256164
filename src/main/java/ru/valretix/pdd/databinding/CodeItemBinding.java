/*
 * Wraps a view inflated from code_item, whose root is a LinearLayout, holding three text views: a
 * code, a line view and a region. Both inflate overloads route through bind, which resolves the
 * three children in that order. It builds the binding only when all are present and otherwise
 * throws with the first missing id.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class CodeItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Text view found under R.id.codeTextView; this class only locates it and sets no text on it.
     */
    @NonNull
    public final TextView codeTextView;

    /**
     * Shares its id name with a field in ContentItemBinding, but each lookup searches only its own
     * root, so the two refer to different views.
     */
    @NonNull
    public final TextView lineContentView;

    @NonNull
    public final TextView regionTextView;

    private CodeItemBinding(@NonNull LinearLayout rootView,
                            @NonNull TextView codeTextView,
                            @NonNull TextView lineContentView,
                            @NonNull TextView regionTextView) {
        this.rootView = rootView;
        this.codeTextView = codeTextView;
        this.lineContentView = lineContentView;
        this.regionTextView = regionTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CodeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CodeItemBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // With a parent, the inflater uses it only for layout params; the view is added to that
        // parent only through the addView below.
        View root = inflater.inflate(R.layout.code_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CodeItemBinding bind(@NonNull View rootView) {
        // Each failed check falls through to the shared error path, with id left at the lookup
        // that failed.
        int id = R.id.codeTextView;
        TextView codeTextView = ViewBindings.findChildViewById(rootView, id);
        if (codeTextView != null) {
            id = R.id.lineContentView;
            TextView lineContentView = ViewBindings.findChildViewById(rootView, id);
            if (lineContentView != null) {
                id = R.id.regionTextView;
                TextView regionTextView = ViewBindings.findChildViewById(rootView, id);
                if (regionTextView != null) {
                    return new CodeItemBinding(((LinearLayout) rootView), codeTextView, lineContentView, regionTextView);
                }
            }
        }
        // For example, if regionTextView is missing, the first two lookups pass, and the message
        // names R.id.regionTextView.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
