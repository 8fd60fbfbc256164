/*
 * Wraps the doc_item layout, a CardView root holding three TextViews and an ImageView, in typed
 * references for code that fills one card. Either inflate overload inflates the layout and hands
 * the root to bind. bind resolves the four children by ID and builds the object through the
 * private constructor only when none is missing. Otherwise it throws a NullPointerException that
 * names the missing view's resource.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class DocItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView docNameText;

    @NonNull
    public final ImageView googlePlayImage;

    @NonNull
    public final TextView lineContentView;

    @NonNull
    public final TextView smallDocText;

    private DocItemBinding(@NonNull CardView rootView, @NonNull TextView docNameText,
            @NonNull ImageView googlePlayImage, @NonNull TextView lineContentView,
            @NonNull TextView smallDocText) {
        this.rootView = rootView;
        this.docNameText = docNameText;
        this.googlePlayImage = googlePlayImage;
        this.lineContentView = lineContentView;
        this.smallDocText = smallDocText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DocItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the card is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DocItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that parent only supplies layout parameters. addView runs when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.doc_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DocItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.docNameText;
            TextView docNameText = ViewBindings.findChildViewById(rootView, id);
            if (docNameText == null) {
                break missingId;
            }

            id = R.id.googlePlayImage;
            ImageView googlePlayImage = ViewBindings.findChildViewById(rootView, id);
            if (googlePlayImage == null) {
                break missingId;
            }

            id = R.id.lineContentView;
            TextView lineContentView = ViewBindings.findChildViewById(rootView, id);
            if (lineContentView == null) {
                break missingId;
            }

            id = R.id.smallDocText;
            TextView smallDocText = ViewBindings.findChildViewById(rootView, id);
            if (smallDocText == null) {
                break missingId;
            }

            return new DocItemBinding((CardView) rootView, docNameText, googlePlayImage,
                    lineContentView, smallDocText);
        }
        // Reached only through a break, when id holds the first ID whose view was not found. For
        // example, if only smallDocText is absent, the message names R.id.smallDocText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
