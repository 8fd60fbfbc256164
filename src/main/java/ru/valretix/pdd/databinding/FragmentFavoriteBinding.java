/*
 * Wraps the fragment_favorite layout, a RelativeLayout root holding a RecyclerView and a
 * ScrollView, in typed references. inflate turns the layout into a view tree and hands its root to
 * bind. bind looks up both children by ID and calls the private constructor only if both exist, so
 * neither public field is ever null.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class FragmentFavoriteBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView favoriteRecyclerView;

    @NonNull
    public final ScrollView nothingFavoritePanel;

    private FragmentFavoriteBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView favoriteRecyclerView, @NonNull ScrollView nothingFavoritePanel) {
        this.rootView = rootView;
        this.favoriteRecyclerView = favoriteRecyclerView;
        this.nothingFavoritePanel = nothingFavoritePanel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a root with no parent and no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached lets parent set layout parameters. The view joins parent only
        // through the addView below, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFavoriteBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The list is looked up first, so when both views are missing the exception names
        // R.id.favoriteRecyclerView. When only the panel is missing, it names
        // R.id.nothingFavoritePanel.
        missingId: {
            id = R.id.favoriteRecyclerView;
            RecyclerView favoriteRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (favoriteRecyclerView == null) {
                break missingId;
            }

            id = R.id.nothingFavoritePanel;
            ScrollView nothingFavoritePanel = ViewBindings.findChildViewById(rootView, id);
            if (nothingFavoritePanel == null) {
                break missingId;
            }

            return new FragmentFavoriteBinding((RelativeLayout) rootView, favoriteRecyclerView,
                    nothingFavoritePanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
