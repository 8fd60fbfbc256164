/*
 * Wraps the fragment_penalty layout, a RelativeLayout root holding a CardView, two TextViews, a
 * ScrollView, a RecyclerView and an ImageView, in typed references. The inflate overloads build
 * the view tree from the layout resource and pass its root to bind. bind resolves the six children
 * by ID in field order and calls the private constructor only after every lookup succeeds, so all
 * six public fields of an instance are non-null. A missing view ends the lookups and raises a
 * NullPointerException naming its resource.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class FragmentPenaltyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView categoryPenaltyPanel;

    @NonNull
    public final TextView categoryPenaltyText;

    @NonNull
    public final TextView changesPenaltyText;

    @NonNull
    public final ScrollView nothingPanel;

    @NonNull
    public final RecyclerView penaltyRecyclerView;

    @NonNull
    public final ImageView removePenaltyFilter;

    private FragmentPenaltyBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView categoryPenaltyPanel, @NonNull TextView categoryPenaltyText,
            @NonNull TextView changesPenaltyText, @NonNull ScrollView nothingPanel,
            @NonNull RecyclerView penaltyRecyclerView, @NonNull ImageView removePenaltyFilter) {
        this.rootView = rootView;
        this.categoryPenaltyPanel = categoryPenaltyPanel;
        this.categoryPenaltyText = categoryPenaltyText;
        this.changesPenaltyText = changesPenaltyText;
        this.nothingPanel = nothingPanel;
        this.penaltyRecyclerView = penaltyRecyclerView;
        this.removePenaltyFilter = removePenaltyFilter;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPenaltyBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a root with no parent and no container layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPenaltyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching gives the root the parent's layout
        // parameters. addView then attaches it only if attachToParent is true, and parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.fragment_penalty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPenaltyBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The first missing ID wins. If categoryPenaltyPanel and categoryPenaltyText are found but
        // changesPenaltyText is absent, id is R.id.changesPenaltyText at the break, the last three
        // lookups never run, and the message names that resource.
        missingId: {
            id = R.id.categoryPenaltyPanel;
            CardView categoryPenaltyPanel = ViewBindings.findChildViewById(rootView, id);
            if (categoryPenaltyPanel == null) {
                break missingId;
            }

            id = R.id.categoryPenaltyText;
            TextView categoryPenaltyText = ViewBindings.findChildViewById(rootView, id);
            if (categoryPenaltyText == null) {
                break missingId;
            }

            id = R.id.changesPenaltyText;
            TextView changesPenaltyText = ViewBindings.findChildViewById(rootView, id);
            if (changesPenaltyText == null) {
                break missingId;
            }

            id = R.id.nothingPanel;
            ScrollView nothingPanel = ViewBindings.findChildViewById(rootView, id);
            if (nothingPanel == null) {
                break missingId;
            }

            id = R.id.penaltyRecyclerView;
            RecyclerView penaltyRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (penaltyRecyclerView == null) {
                break missingId;
            }

            id = R.id.removePenaltyFilter;
            ImageView removePenaltyFilter = ViewBindings.findChildViewById(rootView, id);
            if (removePenaltyFilter == null) {
                break missingId;
            }

            // A root of any type other than RelativeLayout fails this cast with
            // ClassCastException.
            return new FragmentPenaltyBinding((RelativeLayout) rootView, categoryPenaltyPanel,
                    categoryPenaltyText, changesPenaltyText, nothingPanel, penaltyRecyclerView,
                    removePenaltyFilter);
        }
        // getResourceName turns the stored integer ID into a readable resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
