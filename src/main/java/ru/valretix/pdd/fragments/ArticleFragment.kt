/*
 * Displays one article as styled HTML text with tappable links. onCreate reads the article GUID,
 * position and search text from the arguments. onCreateView builds an HTML string from the article
 * head and its points loaded through DBServiceClass, parses it with an image getter, and swaps
 * every URLSpan for a ClickableSpan. That span decodes a semicolon-separated link value to open
 * point dialogs, another article, or sign and mark image dialogs. The context comes from onAttach
 * and onDetach, with fallbacks to the activity and GlobalStatic; the text selection action mode is
 * tracked so the host activity's empty-click listener can close it.
 */
package ru.valretix.pdd.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.valretix.pdd.R
import ru.valretix.pdd.activities.ArticlesActivity
import ru.valretix.pdd.classes.CustomMovementMethod
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.classes.ImageGetterClass
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.classes.SignDataClass
import ru.valretix.pdd.listeners.OnBooleanListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass
import ru.valretix.pdd.widgets.ImageDialog
import ru.valretix.pdd.widgets.PointDialog

class ArticleFragment : Fragment() {
    private var position: Int? = null
    private var searchText: String? = null
    private var articleGuid: String? = null
    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same strings or
     * onCreate reads defaults.
     */
    private val GUID: String = "GUID"
    private val POSITION: String = "POSITION"
    private val SEARCH = "SEARCH"
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private var privateContext: Context? = null
    /**
     * Selection mode currently shown on the article text, held so the activity's empty-click event
     * can finish it; null when no selection is active.
     */
    private var actionMode: ActionMode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, so instances must
        // come from newInstance; getInt yields 0 when the key is absent.
        position = requireArguments().getInt(POSITION)
        searchText = requireArguments().getString(SEARCH)
        articleGuid = requireArguments().getString(GUID)
    }

    fun fragmentContext(): Context {
        // Tries the attached context first, then the activity's application context, and only then
        // GlobalStatic.staticArticleActivity, whose !! throws if that static is also unset.
        return privateContext ?: activity?.applicationContext ?: GlobalStatic.staticArticleActivity!!.applicationContext
    }

    fun fragmentActivity(): FragmentActivity {
        // Same fallback as fragmentContext; the !! requires GlobalStatic.staticArticleActivity to
        // be set when the fragment has no activity.
        return activity ?: GlobalStatic.staticArticleActivity!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_article, container, false)
        // The !! requires the GUID argument; a missing one throws here before any view is
        // returned.
        val pointList = DBServiceClass.getPointsByArticleGuidForFragment(fragmentContext(), articleGuid!!)
        val stringBuilder = StringBuilder()
        // The head goes in bold first, then each point's stored HTML is appended in list order.
        stringBuilder.append("<html><meta charset=\"utf-8\"><body><p><b>")
                .append(DBServiceClass.getArticleHeadByGuid(fragmentContext(), articleGuid!!))
                .append("</p></b>")
        for (pc: PointClass in pointList) {
            stringBuilder.append(pc.data)
            stringBuilder.append('\n')
        }

        stringBuilder.append("</body></html>")
        rootView.findViewById<TextView>(R.id.articleText).apply {
                    textSize = ServiceClass.getTextSizeSetting(fragmentContext())
                    movementMethod = CustomMovementMethod()
                    val htmlString = stringBuilder.toString()
                    // When the picture preference check returns true the full HTML is used;
                    // otherwise the string first goes through ServiceClass.deletePicsClass.
                    setTextViewHTML(
                            this,
                            if (ServiceClass.getSharedPrefBooleanInvertDefault(
                                            fragmentContext().getString(R.string.PICTURE_PREF), fragmentContext())
                            ) {
                                htmlString
                            }
                            else {
                                ServiceClass.deletePicsClass(htmlString)
                            }
                    )
                    // onCreateActionMode returns true so selection mode starts and is recorded;
                    // returning false from prepare and item clicks leaves the menu and its actions
                    // to default handling.
                    customSelectionActionModeCallback =
                            object : ActionMode.Callback{
                                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                                    actionMode = mode
                                    return true
                                }

                                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                                    return false
                                }

                                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                                    return false
                                }

                                override fun onDestroyActionMode(mode: ActionMode) {
                                    actionMode = null
                                }
                            }
                    (fragmentActivity() as ArticlesActivity).setOnEmptyClickListeners(object :
                            OnEmptyListener {
                        override fun onEmptyEvent() {
                            actionMode?.finish()
                        }
                    })
                }

        return rootView
    }

    /**
     * Parses the HTML with ImageGetterClass resolving img tags and no tag handler, then copies it
     * into a SpannableStringBuilder so link spans can be replaced before the text is set.
     */
    private fun setTextViewHTML(text: TextView, htmlText: String) {
        val imageGetter = ImageGetterClass(fragmentContext())

        @Suppress("DEPRECATION")
        val sequence: CharSequence =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                            htmlText,
                            Html.FROM_HTML_MODE_LEGACY,
                            imageGetter,
                            null
                    )
                }
                else {
                    Html.fromHtml(htmlText, imageGetter, null)
                }
        val strBuilder = SpannableStringBuilder(sequence)

        // Collects the URLSpans across the whole parsed text; each is replaced in turn by
        // makeLinkClickable.
        val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)

        for (span in urls) {
            makeLinkClickable(strBuilder, span)
        }

        text.text = strBuilder
    }

    /**
     * Replaces one URLSpan with a ClickableSpan on the same range and flags, so a tap runs the
     * routing below instead of opening the URL.
     */
    private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {
                // link URL: link type at index 1, targets separated by '~' at index 2
                val words = span.url!!.split(";").toTypedArray()
                // Links with fewer than three parts do nothing when tapped, as does a type
                // matching none of the four resources.
                if (words.size > 2) {
                    if (words[1].toInt() == fragmentContext().resources.getInteger(R.integer.PUNKT_TYPE)) {
                        if (words[2].isNotEmpty()) {
                            val punktArr = words[2].split("~").toTypedArray()
                            // A range of point GUIDs: names are concatenated without separators,
                            // and catStr takes the first GUID's number and the last one's after "
                            // - ". For g1~g2~g3 with numbers 1, 2, 3 this gives "1 - 3"; GUIDs not
                            // found in the database are skipped, so a missing first one leaves
                            // just " - 3".
                            if (punktArr.size > 1) {
                                val cats: StringBuilder = StringBuilder()
                                var catStr: String = ""
                                for (word in punktArr) {

                                    // get punkt data from database
                                    val pd: ContentSendClass? =
                                            DBServiceClass.getPunktByGuid(fragmentContext(), word)

                                    if (pd != null) {
                                        cats.append(pd.name)
                                        if (punktArr.indexOf(word) == 0) {
                                            catStr += pd.textNum
                                        }
                                        else if (punktArr.indexOf(word) == punktArr.size - 1) {
                                            catStr += " - " + pd.textNum
                                        }
                                    }
                                }
                                PointDialog.newInstance(cats.toString(), catStr)
                                        .show(fragmentActivity().supportFragmentManager, "POINT_DIALOG_TAG")
                            } else {
                                // A single point GUID: the dialog gets the item with its favorite
                                // flag loaded, and its two listeners forward to the activity's
                                // updateFavoritesAndNotes.
                                val item: ContentSendClass? = DBServiceClass.getPunktByGuid(fragmentContext(), words[2])
                                if (item != null) {
                                    item.isFavorite =
                                            DBServiceClass.isPointFavorite(fragmentContext(), words[2])
                                    val pointDialog: PointDialog =
                                            PointDialog.newInstance(item, "")

                                    pointDialog.show(fragmentActivity().supportFragmentManager, "POINT_DIALOG_TAG")

                                    pointDialog.setOnStarClickListeners(
                                            object :
                                                    OnEmptyListener {
                                                override fun onEmptyEvent() {
                                                    // The is-check guards the cast, so a different host
                                                    // activity just ignores the star click.
                                                    if (fragmentActivity() is ArticlesActivity)
                                                        (fragmentActivity() as ArticlesActivity).updateFavoritesAndNotes(
                                                                item.guid,
                                                                true,
                                                                false
                                                        )
                                                }
                                            }
                                    )
                                    pointDialog.setOnBooleanListeners(
                                            object : OnBooleanListeners {
                                                override fun onBooleanEvent(output: Boolean) {
                                                    // Forwards the dialog's boolean result with false as
                                                    // the second argument, unlike the star listener,
                                                    // which passes true and false.
                                                    if (fragmentActivity() is ArticlesActivity)
                                                        (fragmentActivity() as ArticlesActivity).updateFavoritesAndNotes(
                                                                item.guid,
                                                                false,
                                                                output
                                                        )
                                                }
                                            }
                                    )
                                }
                            }
                        }
                    } else if (words[1].toInt() == fragmentContext().resources.getInteger(R.integer.ARTICLE_TYPE)) {
                        // The cast here is unguarded and throws if the host is not an
                        // ArticlesActivity.
                        if (words[2].isNotEmpty()) {
                            (fragmentActivity() as ArticlesActivity).goToArticle(words[2])
                        }
                    } else if (words[1].toInt() == fragmentContext().resources.getInteger(R.integer.SIGN_TYPE_INT)) {
                        if (words[2].isNotEmpty()) {
                            // Sign names are separated by '~'; each is looked up under the
                            // SIGN_TYPE string, and names not found are dropped, so the dialog can
                            // open with fewer entries or none.
                            val signsArray: Array<String> =
                                    words[2].split("~").toTypedArray()
                            val subList: ArrayList<SignDataClass> =
                                    ArrayList<SignDataClass>()
                            for (signStr in signsArray) {
                                DBServiceClass.getSignByName(
                                                fragmentContext(),
                                                signStr,
                                                fragmentContext().getString(R.string.SIGN_TYPE)
                                        )?.let { subList.add(it) }
                            }

                            ImageDialog.newInstance(
                                            ArrayList(subList),
                                            fragmentContext().getString(R.string.SIGN_TYPE),
                                            ""
                                    )
                                    .show(fragmentActivity().supportFragmentManager, "IMAGE_DIALOG_TAG")
                        }
                    } else if (words[1].toInt() == fragmentContext().resources.getInteger(R.integer.MARK_TYPE_INT)) {
                        if (words[2].isNotEmpty()) {
                            // Same lookup as for signs but under the MARK_TYPE string, so marks
                            // and signs sharing a name resolve separately.
                            val marksArray: Array<String> =
                                    words[2].split("~").toTypedArray()
                            val markList: ArrayList<SignDataClass> =
                                    ArrayList<SignDataClass>()
                            for (markStr in marksArray) {
                                DBServiceClass.getSignByName(
                                                fragmentContext(),
                                                markStr,
                                                fragmentContext().getString(R.string.MARK_TYPE)
                                        )?.let { markList.add(it) }
                            }

                            ImageDialog.newInstance(
                                            ArrayList(markList),
                                            fragmentContext().getString(R.string.MARK_TYPE),
                                            ""
                                    )
                                    .show(fragmentActivity().supportFragmentManager, "IMAGE_DIALOG_TAG")
                        }
                    }
                }
            }
        }
        // Start, end and flags were read before any change, so the new span covers exactly the old
        // range before the URLSpan is removed.
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    companion object {
        /**
         * Keys come from the new instance's own private fields, so they always match what onCreate
         * reads.
         */
        fun newInstance(position: Int, searchText: String?, articleGuid: String): ArticleFragment {
            val articleFragment = ArticleFragment()
            articleFragment.arguments = Bundle().apply {
                putInt(articleFragment.POSITION, position)
                putString(articleFragment.SEARCH, searchText)
                putString(articleFragment.GUID, articleGuid)
            }
            return articleFragment
        }
    }

    override fun onAttach(inputContext: Context) {
        super.onAttach(inputContext)
        // Stored so fragmentContext prefers the context passed at attach time.
        privateContext = inputContext
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so fragmentContext falls back to the activity or GlobalStatic after detach.
        privateContext = null
    }
}
