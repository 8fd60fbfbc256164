/*
 * Wraps the favorite_point_item layout, a CardView root holding three TextViews, two ImageViews
 * and a NoScrollTextView, in typed references so a caller can fill one item without repeated ID
 * lookups. The inflate overloads turn the layout resource into a view tree and pass its root to
 * bind. bind resolves the six children by ID in a fixed order and calls the private constructor
 * only when all are found, so each public field of an instance is non-null. The first missing view
 * instead ends the lookups with a NullPointerException naming its resource.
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
import ru.valretix.pdd.widgets.NoScrollTextView;

public final class FavoritePointItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView headFavoritePoint;

    @NonNull
    public final ImageView noteFavoriteImage;

    /**
     * bind stores the found view as NoScrollTextView, so a view of another class under this ID
     * fails with ClassCastException.
     */
    @NonNull
    public final NoScrollTextView pointFavoriteDataText;

    @NonNull
    public final TextView pointTextView;

    @NonNull
    public final TextView smallUnderFavoriteText;

    @NonNull
    public final ImageView starPointImage;

    private FavoritePointItemBinding(@NonNull CardView rootView,
            @NonNull TextView headFavoritePoint, @NonNull ImageView noteFavoriteImage,
            @NonNull NoScrollTextView pointFavoriteDataText, @NonNull TextView pointTextView,
            @NonNull TextView smallUnderFavoriteText, @NonNull ImageView starPointImage) {
        this.rootView = rootView;
        this.headFavoritePoint = headFavoritePoint;
        this.noteFavoriteImage = noteFavoriteImage;
        this.pointFavoriteDataText = pointFavoriteDataText;
        this.pointTextView = pointTextView;
        this.smallUnderFavoriteText = smallUnderFavoriteText;
        this.starPointImage = starPointImage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FavoritePointItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the caller receives a detached card.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FavoritePointItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the card the parent's layout parameters without adding
        // it. The explicit addView below attaches it only when asked, and then parent must be
        // non-null.
        View root = inflater.inflate(R.layout.favorite_point_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoritePointItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores the ID before its lookup, so a break leaves the failing ID in id. If
        // headFavoritePoint and noteFavoriteImage are found but pointFavoriteDataText is not, the
        // remaining three lookups are skipped and the message names R.id.pointFavoriteDataText.
        missingId: {
            id = R.id.headFavoritePoint;
            TextView headFavoritePoint = ViewBindings.findChildViewById(rootView, id);
            if (headFavoritePoint == null) {
                break missingId;
            }

            id = R.id.noteFavoriteImage;
            ImageView noteFavoriteImage = ViewBindings.findChildViewById(rootView, id);
            if (noteFavoriteImage == null) {
                break missingId;
            }

            id = R.id.pointFavoriteDataText;
            NoScrollTextView pointFavoriteDataText = ViewBindings.findChildViewById(rootView, id);
            if (pointFavoriteDataText == null) {
                break missingId;
            }

            id = R.id.pointTextView;
            TextView pointTextView = ViewBindings.findChildViewById(rootView, id);
            if (pointTextView == null) {
                break missingId;
            }

            id = R.id.smallUnderFavoriteText;
            TextView smallUnderFavoriteText = ViewBindings.findChildViewById(rootView, id);
            if (smallUnderFavoriteText == null) {
                break missingId;
            }

            id = R.id.starPointImage;
            ImageView starPointImage = ViewBindings.findChildViewById(rootView, id);
            if (starPointImage == null) {
                break missingId;
            }

            return new FavoritePointItemBinding((CardView) rootView, headFavoritePoint,
                    noteFavoriteImage, pointFavoriteDataText, pointTextView, smallUnderFavoriteText,
                    starPointImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
