/*
 * Wraps the fragment_article layout, a NestedScrollView root around a single TextView, in typed
 * references. inflate builds the view tree from the layout and passes the root to bind. bind finds
 * the TextView by ID and builds the object, or throws a NullPointerException naming the ID when
 * the view is absent.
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

public final class FragmentArticleBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView articleText;

    private FragmentArticleBinding(@NonNull NestedScrollView rootView,
            @NonNull TextView articleText) {
        this.rootView = rootView;
        this.articleText = articleText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root, since no parent is given.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters here. It receives the view
        // through addView when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentArticleBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.articleText;
            TextView articleText = ViewBindings.findChildViewById(rootView, id);
            if (articleText == null) {
                break missingId;
            }

            // A root that is not a NestedScrollView fails this cast.
            return new FragmentArticleBinding((NestedScrollView) rootView, articleText);
        }
        // Reached only when articleText is absent, so id is always R.id.articleText at this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
