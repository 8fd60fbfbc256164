/*
 * Wraps a view inflated from article_navigation_header, whose root is a LinearLayout, with two
 * text views: a heading and a smaller line of text. The inflate overloads create the view and hand
 * it to bind. bind resolves articleHeadText and then smallArticleText, and fails with the first
 * missing id.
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

public final class ArticleNavigationHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView articleHeadText;

    @NonNull
    public final TextView smallArticleText;

    private ArticleNavigationHeaderBinding(@NonNull LinearLayout rootView,
                                           @NonNull TextView articleHeadText,
                                           @NonNull TextView smallArticleText) {
        this.rootView = rootView;
        this.articleHeadText = articleHeadText;
        this.smallArticleText = smallArticleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // The parent, when given, is used only for layout params during inflation; attaching
        // happens separately below when attachToParent is true.
        View root = inflater.inflate(R.layout.article_navigation_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleNavigationHeaderBinding bind(@NonNull View rootView) {
        // smallArticleText is searched for only if articleHeadText was found, so at most one
        // missing id is reported per call.
        int id = R.id.articleHeadText;
        TextView articleHeadText = ViewBindings.findChildViewById(rootView, id);
        if (articleHeadText != null) {
            id = R.id.smallArticleText;
            TextView smallArticleText = ViewBindings.findChildViewById(rootView, id);
            if (smallArticleText != null) {
                // Built only after both lookups succeed, with the root cast to LinearLayout.
                return new ArticleNavigationHeaderBinding(((LinearLayout) rootView), articleHeadText,
                        smallArticleText);
            }
        }
        // For example, a layout lacking articleHeadText leaves id at R.id.articleHeadText, and
        // that name appears in the exception message.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
