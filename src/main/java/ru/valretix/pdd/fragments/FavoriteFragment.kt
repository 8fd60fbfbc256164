/*
 * Shows one tab of the favorites screen: favorite points (tab 0), favorite signs and markings (tab
 * 1) or favorite fines (tab 2), picked by the index given to newInstance and read in onCreate.
 * onCreateView builds the adapter for that tab from DBServiceClass queries and wires its row, star
 * and info callbacks to detail dialogs. After every change it reloads the list from the database
 * and calls checkState to switch between the list and the empty panel. It also registers refresh
 * callbacks on the host activity, so the host must be FavoriteActivity whenever the view is
 * created, or the casts throw.
 */
package ru.valretix.pdd.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.valretix.pdd.R
import ru.valretix.pdd.activities.FavoriteActivity
import ru.valretix.pdd.adapters.PenaltyAdapter
import ru.valretix.pdd.adapters.PointAdapter
import ru.valretix.pdd.adapters.SignAdapter
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.classes.PenaltyClass
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.classes.SignClass
import ru.valretix.pdd.classes.SignDataClass
import ru.valretix.pdd.listeners.OnBooleanListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.listeners.OnFavoriteClickListeners
import ru.valretix.pdd.listeners.OnInfoClickListeners
import ru.valretix.pdd.listeners.OnPenaltyClickListener
import ru.valretix.pdd.listeners.OnPenaltyFavoriteClickListener
import ru.valretix.pdd.listeners.OnPointClickListeners
import ru.valretix.pdd.listeners.OnSignClickListeners
import ru.valretix.pdd.listeners.OnStarClickListeners
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.widgets.ImageDialog
import ru.valretix.pdd.widgets.PenaltyDialog
import ru.valretix.pdd.widgets.PointDialog

class FavoriteFragment : Fragment() {
    /**
     * Set in onCreate before onCreateView reads it; any value other than 0, 1 or 2 builds no
     * adapter, and the recycler stays empty.
     */
    private var pagerIndex: Int = 0
    /**
     * Set in onAttach and cleared in onDetach, so fragmentContext prefers it only while the
     * fragment is attached.
     */
    private var privateContext: Context? = null
    /**
     * Holds only the most recent sign-info alert from tab 1, so onDestroy can dismiss it if it is
     * still open.
     */
    private var dialog: AlertDialog? = null

    /**
     * Only the adapter that matches pagerIndex is created in onCreateView; the other two stay null
     * for the life of this fragment.
     */
    var adapterPoint: PointAdapter? = null
    var adapterSign: SignAdapter? = null
    var adapterPenalty: PenaltyAdapter? = null

    companion object{
        private const val PAGER_INDEX = "PAGER_INDEX"
        /**
         * Stores the tab position in the arguments bundle, which the system keeps when it
         * re-creates the fragment; onCreate reads it back with requireArguments, so building the
         * fragment with the plain constructor makes onCreate throw.
         */
        fun newInstance(position: Int): FavoriteFragment {

            val fragment = FavoriteFragment()
            val args = Bundle()

            args.putInt(PAGER_INDEX, position)

            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Tries the attached context first, then the activity's application context, then the
     * application context of the activity kept in GlobalStatic; if all of them are null, the !!
     * throws a NullPointerException. Every database call in this class goes through this method.
     */
    fun fragmentContext(): Context = privateContext
            ?: activity?.applicationContext
            ?: GlobalStatic.staticFavoriteContentActivity!!.applicationContext

    /**
     * Returns the host activity, or the one kept in GlobalStatic when the fragment has none;
     * callers cast the result to FavoriteActivity or use its supportFragmentManager to show
     * dialogs.
     */
    fun fragmentActivity(): FragmentActivity = activity
            ?: GlobalStatic.staticFavoriteContentActivity!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException when no bundle was set; a bundle without
        // the key reads as 0, the points tab.
        pagerIndex = requireArguments().getInt(PAGER_INDEX)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_favorite, container, false)
        val recycler: RecyclerView = view.findViewById(R.id.favoriteRecyclerView)
        val nothingPanel: ScrollView = view.findViewById(R.id.nothingFavoritePanel)

        // Declares that adapter changes don't change the RecyclerView's own size, so each swap
        // doesn't make it re-measure itself.
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(fragmentContext())

        // All three branches follow one pattern: create the adapter with the current favorites,
        // attach the click and star listeners, register refresh hooks on the activity, set the
        // adapter and call checkState for the first list-or-empty view.
        when (pagerIndex) {
            0 -> {
                //Обработка вкладки с избранными пунктами
                adapterPoint = PointAdapter(object : OnPointClickListeners {
                    // Copies the row's fields into a ContentSendClass and opens the full point
                    // text in a PointDialog. show only commits a fragment transaction, so the
                    // listeners set right after it are in place before the user can act in the
                    // dialog.
                    override fun onItemClick(item: PointClass) {
                        //По нажатию на пункт его развернха полностью
                        val pointDialog = PointDialog.newInstance(ContentSendClass(item.id,
                            item.guid,
                            item.textNum,
                            item.data,
                            item.articleName,
                            item.isFavorite),
                            "")
                        pointDialog.show(fragmentActivity().supportFragmentManager, "POINT_DIALOG_TAG")
                        pointDialog.setOnStarClickListeners(object: OnEmptyListener{
                            override fun onEmptyEvent() {
                                // Toggling the star in the dialog may drop the point from
                                // favorites, so the whole list is reloaded rather than edited in
                                // place, and checkState hides the list if it became empty.
                                adapterPoint!!.swap(DBServiceClass.getAllFavoritePoints(fragmentContext()))
                                checkState(adapterPoint!!.itemCount, recycler, nothingPanel)
                            }
                        })
                        pointDialog.setOnBooleanListeners(object: OnBooleanListeners{
                            override fun onBooleanEvent(output: Boolean) {
                                // Updates only the row with this guid through the adapter, without
                                // a database reload.
                                adapterPoint!!.swapPointNote(item.guid, output)
                            }
                        })
                    }
                },
                    fragmentContext(),
                    DBServiceClass.getAllFavoritePoints(fragmentContext()))

                adapterPoint!!.setOnStarClickListeners(object: OnStarClickListeners{
                    // isFavorite is the row's current state, so the database is set to the
                    // opposite and the toast wording follows the old state: true gives the
                    // "removed" message. The list is reloaded even when saving fails, so it always
                    // shows what the database holds.
                    override fun onStarItemClick(isFavorite: Boolean, item: PointClass) {
                        if(DBServiceClass.setFavoritePoint(!isFavorite, fragmentContext(), item.guid)) {
                            val text = if (isFavorite) "Пункт убран из избранного" else "Пункт добавлен в избранное"
                            val toast = Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT)
                            toast.show()
                        }
                        else{
                            val saveErrorTs = Toast.makeText(requireActivity(), "Возникла ошибка при сохранении", Toast.LENGTH_SHORT)
                            saveErrorTs.show()
                        }
                        adapterPoint!!.swap(DBServiceClass.getAllFavoritePoints(fragmentContext()))
                        checkState(adapterPoint!!.itemCount, recycler, nothingPanel)
                    }
                })

                recycler.adapter = adapterPoint

                // Runs once after the adapter is attached, so an empty favorites table shows the
                // nothing panel at once.
                checkState(adapterPoint!!.itemCount, recycler, nothingPanel)
                //По событию активности перезаполняем адаптер пунктов
                (fragmentActivity() as FavoriteActivity).setOnEmptyClickListeners(object : OnEmptyListener{
                    // FavoriteActivity decides when this hook fires; it reloads the favorite
                    // points and rechecks the empty state.
                    override fun onEmptyEvent() {
                        adapterPoint!!.swap(DBServiceClass.getAllFavoritePoints(fragmentContext()))
                        checkState(adapterPoint!!.itemCount, recycler, nothingPanel)
                    }
                })
                //В случае нажатия на изменение размера перезаполянем адаптер
                (fragmentActivity() as FavoriteActivity).setOnFontClickListeners(object : OnEmptyListener{
                    override fun onEmptyEvent() {
                        // A font change alters only how rows look, not the data. Setting the same
                        // adapter again makes the recycler drop its current rows and bind them
                        // afresh with the new size.
                        adapterPoint!!.notifyDataSetChanged()
                        recycler.adapter = adapterPoint
                    }
                })
                //По событию активности перезаполняем адаптер пунктов
                (fragmentActivity() as FavoriteActivity).setOnPointClickListeners(object : OnEmptyListener{
                    // A second hook with the same body, registered under the activity's points
                    // setter, so either event refreshes this tab.
                    override fun onEmptyEvent() {
                        adapterPoint!!.swap(DBServiceClass.getAllFavoritePoints(fragmentContext()))
                        checkState(adapterPoint!!.itemCount, recycler, nothingPanel)
                    }
                })
            }
            1 -> {
                //Обработка вкладки с изранными знаками и разметками
                adapterSign = SignAdapter(object : OnSignClickListeners {
                    // Looks the sign up again by name and category to get its full SignDataClass;
                    // if the lookup returns null, the tap does nothing. The dialog takes a list,
                    // here of one element, plus the category type.
                    override fun onItemClick(item: SignClass) {
                        //По нажатию на знак его развернхаем полностью
                        val signArray: ArrayList<SignDataClass> = ArrayList()
                        val signSend = DBServiceClass.getSignByName(fragmentContext(), item.name, item.categoryType)

                        if(signSend != null) {
                            signArray.add(signSend)
                            val signDialog = ImageDialog.newInstance(ArrayList(signArray), item.categoryType, "")
                            signDialog.show(fragmentActivity().supportFragmentManager, "IMAGE_DIALOG_TAG")
                            signDialog.setOnStarClickListeners(object : OnEmptyListener {
                                override fun onEmptyEvent() {
                                    // Starring inside the dialog can remove the sign from
                                    // favorites, so favorite signs are reloaded and the empty
                                    // state is checked again.
                                    adapterSign!!.swap(DBServiceClass.getFavoriteSign(fragmentContext()))
                                    checkState(adapterSign!!.itemCount, recycler, nothingPanel)
                                }
                            })
                            signDialog.setOnBooleanListeners(object : OnBooleanListeners {
                                override fun onBooleanEvent(output: Boolean) {
                                    adapterSign!!.swapSignNote(item.guid, output)
                                }
                            })
                        }
                    }
                },
                    fragmentContext(),
                    DBServiceClass.getFavoriteSign(fragmentContext()))

                adapterSign!!.setOnFavoriteClickListener(object : OnFavoriteClickListeners {
                    override fun onFavoriteClick(isFavorite: Boolean, item: SignClass) {
                            // Same toggle as the points tab: the database gets the opposite of the
                            // row's state. The wording compares categoryType with
                            // R.string.SIGN_TYPE, and any other category is reported as a marking.
                            if(DBServiceClass.setFavoriteSign(!isFavorite, fragmentContext(), item.guid)) {
                                if (isFavorite) {
                                    val text = if (item.categoryType == getString(R.string.SIGN_TYPE))
                                        "Знак убран из избранного"
                                    else "Разметка убрана из избранного"

                                    val toast = Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT)
                                    toast.show()
                                } else {
                                    val text = if (item.categoryType == getString(R.string.SIGN_TYPE))
                                        "Знак добавлен в избранное"
                                    else
                                        "Разметка добавлена в избранное"

                                    val toast = Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT)
                                    toast.show()
                                }
                            }
                        else{
                            val saveErrorTs = Toast.makeText(requireActivity(), "Возникла ошибка при сохранении", Toast.LENGTH_SHORT)
                            saveErrorTs.show()
                            }

                        // Runs after either outcome, so a failed save still leaves the list
                        // matching the database.
                        adapterSign!!.swap(DBServiceClass.getFavoriteSign(fragmentContext()))
                        checkState(adapterSign!!.itemCount, recycler, nothingPanel)
                    }
                })

                adapterSign!!.setOnLinkClickListener(object : OnInfoClickListeners{
                    override fun onInfoItemClick(item: SignClass) {
                        // Nothing happens when the sign has no infoText.
                        if(item.infoText != null){
                            //Ссылки разделены "~": пункты с префиксом "A;", знаки "S;", разметка "M;"
                            val options = item.infoText!!.split("~").toTypedArray()
                            // Builds the range label for the dialog: the first entry's number,
                            // then " - " and the last entry's number, each added only if that
                            // point is found.
                            var punktNumList: String = ""
                            var signDialogType: String? = null

                            if(options.isNotEmpty()){
                                // Only the first entry's prefix decides the branch for all
                                // entries; each entry then loses its "A;" prefix, if it has one,
                                // in place in the array.
                                if(options[0].startsWith("A")){
                                    options.forEachIndexed { index, option ->
                                        options[index] = option.removePrefix("A;")
                                    }

                                    // With several points, the names of all found points are
                                    // joined with no separator and shown in one PointDialog with
                                    // the range label. For "A;2.1~A;2.2~A;2.3", if all three are
                                    // found with textNum 2.1, 2.2 and 2.3, the label is "2.1 -
                                    // 2.3" and the middle point adds only its name. Points missing
                                    // from the database are skipped.
                                    if(options.size > 1){
                                        val pointlist = StringBuilder()
                                        options.forEach { option ->
                                            val pointToDialog =
                                                DBServiceClass.getPunktByNum(fragmentContext(),
                                                    option
                                                )
                                            if(pointToDialog != null) {
                                                pointlist.append(pointToDialog.name)
                                                if (options.indexOf(option) == 0)
                                                    punktNumList += pointToDialog.textNum
                                                else if (options.indexOf(option) == options.size - 1)
                                                    punktNumList += " - ${pointToDialog.textNum}"
                                            }
                                        }

                                        val param = pointlist.toString()

                                        PointDialog.newInstance(param, punktNumList).show(fragmentActivity().supportFragmentManager, "POINT_DIALOG_TAG")
                                    }
                                    else if(options.size == 1){
                                        // A single reference opens that point's own dialog. Its
                                        // favorite flag is read with isPointFavorite before the
                                        // dialog opens, so the star shows the stored state.
                                        val pointToDialog: ContentSendClass? = DBServiceClass.getPunktByNum(fragmentContext(), options[0])

                                        if (pointToDialog != null) {
                                            pointToDialog.isFavorite = DBServiceClass.isPointFavorite(fragmentContext(), pointToDialog.guid)
                                            val pointDialog = PointDialog.newInstance(pointToDialog, "")
                                            pointDialog.show(fragmentActivity().supportFragmentManager, "POINT_DIALOG_TAG")
                                            // Both callbacks call
                                            // FavoriteActivity.swapPointAdapter rather than an
                                            // adapter of this fragment, which in this tab has no
                                            // point adapter.
                                            pointDialog.setOnStarClickListeners(object: OnEmptyListener{
                                                override fun onEmptyEvent() {
                                                    (fragmentActivity() as FavoriteActivity).swapPointAdapter()
                                                }
                                            })
                                            pointDialog.setOnBooleanListeners(object: OnBooleanListeners{
                                                override fun onBooleanEvent(output: Boolean) {
                                                    (fragmentActivity() as FavoriteActivity).swapPointAdapter()
                                                }
                                            })
                                        }
                                    }
                                }
                                else{
                                    // Each entry that starts with "S" is looked up as a sign and
                                    // any other entry as a marking, after its "S;" or "M;" prefix
                                    // is removed. Lookups that return null are dropped, and the
                                    // flags record which kinds appeared.
                                    var isSign = false
                                    var isMark = false

                                    val signArray: ArrayList<SignDataClass> = ArrayList()

                                    options.forEach {
                                        var signTypeToDialog: String
                                        val signNameToDialog: String

                                        if(it.startsWith("S")) {
                                            signTypeToDialog = getString(R.string.SIGN_TYPE)
                                            signNameToDialog = it.removePrefix("S;")
                                            isSign = true
                                        }
                                        else {
                                            signTypeToDialog = getString(R.string.MARK_TYPE)
                                            signNameToDialog = it.removePrefix("M;")
                                            isMark = true
                                        }

                                        DBServiceClass.getSignByName(
                                            fragmentContext(),
                                            signNameToDialog,
                                            signTypeToDialog
                                        )
                                        ?.let { signData -> signArray.add(signData) }
                                    }

                                    // The dialog type is set only when all entries are one kind.
                                    // "S;1.1~M;1.2" sets both flags and leaves signDialogType
                                    // null, and the dialog gets null.
                                    if(isMark && !isSign) signDialogType = getString(R.string.MARK_TYPE)
                                    else if(isSign && !isMark) signDialogType = getString(R.string.SIGN_TYPE)

                                    // May receive an empty list when none of the referenced signs
                                    // were found.
                                    val signDialog = ImageDialog.newInstance(ArrayList(signArray), signDialogType, "")
                                    signDialog.show(fragmentActivity().supportFragmentManager, "IMAGE_DIALOG_TAG")
                                    signDialog.setOnStarClickListeners(object: OnEmptyListener{
                                        override fun onEmptyEvent() {
                                            adapterSign!!.swap(DBServiceClass.getFavoriteSign(fragmentContext()))
                                            checkState(adapterSign!!.itemCount, recycler, nothingPanel)
                                        }
                                    })
                                    // The note callback needs a single guid, so it is wired only
                                    // when exactly one sign was found.
                                    if(signArray.size == 1){
                                        signDialog.setOnBooleanListeners(object: OnBooleanListeners{
                                            override fun onBooleanEvent(output: Boolean) {
                                                adapterSign!!.swapSignNote(signArray[0].guid, output)
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    }
                })

                adapterSign!!.setOnSignInfoClickListener(object :OnInfoClickListeners{
                    override fun onInfoItemClick(item: SignClass) {
                        // Shows signInfoText in a plain alert whose title is the kind and the
                        // name, so a sign named 1.1 gets "Знак 1.1". The close button needs no
                        // action, because a positive button dismisses the alert by itself.
                        if(item.signInfoText != null) {
                            val title =
                                if (item.categoryType == getString(R.string.SIGN_TYPE)) "Знак" else "Разметка"

                            val titleTv = "$title ${item.name}"

                            val messageBuilder = AlertDialog.Builder(
                                fragmentActivity(),
                                R.style.AppCompatAlertDialogStyle
                            )

                            messageBuilder.setTitle(titleTv)
                            messageBuilder.setMessage(item.signInfoText)
                            messageBuilder.setPositiveButton("Закрыть") { _, _ -> }
                            // Replaces any earlier reference, so onDestroy dismisses only the last
                            // alert opened.
                            dialog = messageBuilder.create()
                            dialog?.show()
                        }
                    }
                })
                //По событию активности перезаполняем адаптер знаков
                (fragmentActivity() as FavoriteActivity).setOnSignClickListeners(object : OnEmptyListener{
                    override fun onEmptyEvent() {
                        // Hook fired by FavoriteActivity; it reloads favorite signs and rechecks
                        // the empty state.
                        adapterSign!!.swap(DBServiceClass.getFavoriteSign(fragmentContext()))
                        checkState(adapterSign!!.itemCount, recycler, nothingPanel)
                    }
                })
                //В случае нажатия на изменение размера перезаполянем адаптер
                (fragmentActivity() as FavoriteActivity).setOnFontClickListeners(object : OnEmptyListener{
                    override fun onEmptyEvent() {
                        // Same font handling as the points tab: the rows are rebound, and the data
                        // is not reloaded.
                        adapterSign!!.notifyDataSetChanged()
                        recycler.adapter = adapterSign
                    }
                })

                // Set after all listeners are attached, then checkState picks the first view from
                // the loaded count.
                recycler.adapter = adapterSign
                checkState(adapterSign!!.itemCount, recycler, nothingPanel)
            }
            2 -> {
                adapterPenalty = PenaltyAdapter(object : OnPenaltyClickListener {
                    // Opens the fine in a PenaltyDialog. Starring there reloads favorite fines,
                    // and the boolean result updates the matching row by guid through
                    // swapPenaltyNote.
                    override fun onItemClick(item: PenaltyClass) {
                        val lawsDialog = PenaltyDialog.newInstance(item, "")
                        lawsDialog.show(fragmentActivity().supportFragmentManager, "PENALTY_DIALOG_TAG")
                        lawsDialog.setOnStarClickListeners(object : OnEmptyListener {
                            override fun onEmptyEvent() {
                                adapterPenalty!!.swap(
                                    DBServiceClass.getAllFavoritePenalty(
                                        fragmentContext()
                                    )
                                )
                                checkState(adapterPenalty!!.itemCount, recycler, nothingPanel)
                            }
                        })
                        lawsDialog.setOnBooleanListeners(object : OnBooleanListeners {
                            override fun onBooleanEvent(output: Boolean) {
                                adapterPenalty!!.swapPenaltyNote(item.guid, output)
                            }
                        })
                    }
                },
                    fragmentContext(),
                    DBServiceClass.getAllFavoritePenalty(fragmentContext()))

                adapterPenalty!!.setOnFavoriteClickListener(object : OnPenaltyFavoriteClickListener{
                    override fun onStarItemClick(isFavorite: Boolean, item: PenaltyClass) {
                        // Same toggle as the other tabs, but on success it also flips
                        // item.isFavorite in memory. The list is then reloaded from the database
                        // whether or not the save worked.
                        if(DBServiceClass.setFavoritePenalty(!isFavorite, fragmentContext(), item.guid)) {
                            if (isFavorite) {
                                val toast = Toast.makeText(requireActivity(), "Штраф убран из избранного", Toast.LENGTH_SHORT)
                                toast.show()
                            } else {
                                val toast = Toast.makeText(requireActivity(), "Штраф добавлен в избранное", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                            item.isFavorite = !isFavorite
                        }
                        else{
                            val saveErrorTs = Toast.makeText(requireActivity(), "Возникла ошибка при сохранении", Toast.LENGTH_SHORT)
                            saveErrorTs.show()
                        }

                        adapterPenalty!!.swap(DBServiceClass.getAllFavoritePenalty(fragmentContext()))
                        checkState(adapterPenalty!!.itemCount, recycler, nothingPanel)
                    }

                })

                adapterPenalty!!.setOnBookClickListener(object : OnPenaltyClickListener{
                    override fun onItemClick(item: PenaltyClass) {
                        // Reads lawData in the same "~" format and with the same branches as the
                        // sign info link in tab 1; nothing happens when lawData is null.
                        if(item.lawData != null){
                            //Ссылки разделены "~": пункты с префиксом "A;", знаки "S;", разметка "M;"
                            val options = item.lawData!!.split("~").toTypedArray()
                            var punktNumList: String = ""
                            var signDialogType: String? = null

                            if(options.isNotEmpty()){
                                if(options[0].startsWith("A")){
                                    options.forEachIndexed { index, option ->
                                        options[index] = option.removePrefix("A;")
                                    }

                                    if(options.size > 1){
                                        val pointlist = StringBuilder()
                                        options.forEach { option ->
                                            val pointToDialog = DBServiceClass.getPunktByNum(fragmentContext(), option)
                                            if(pointToDialog != null) {
                                                pointlist.append(pointToDialog.name)
                                                // Only the first and the last entry add to the
                                                // label; entries in between add only their names.
                                                if (options.indexOf(option) == 0) punktNumList += pointToDialog.textNum
                                                else if (options.indexOf(option) == options.size - 1) punktNumList += " - ${pointToDialog.textNum}"
                                            }
                                        }

                                        val param = pointlist.toString()

                                        PointDialog.newInstance(param, punktNumList).show(fragmentActivity().supportFragmentManager, "POINT_DIALOG_TAG")
                                    }
                                    else if(options.size == 1){
                                        val pointToDialog: ContentSendClass? = DBServiceClass.getPunktByNum(fragmentContext(), options[0])

                                        if (pointToDialog != null) {
                                            // Reads the stored favorite flag so the dialog's star
                                            // matches the database.
                                            pointToDialog.isFavorite = DBServiceClass.isPointFavorite(fragmentContext(), pointToDialog.guid)
                                            val pointDialog = PointDialog.newInstance(pointToDialog, "")
                                            pointDialog.show(fragmentActivity().supportFragmentManager, "POINT_DIALOG_TAG")
                                            // Changes made in this dialog go to
                                            // FavoriteActivity.swapPointAdapter, since this tab
                                            // holds no point adapter.
                                            pointDialog.setOnStarClickListeners(object: OnEmptyListener{
                                                override fun onEmptyEvent() {
                                                    (fragmentActivity() as FavoriteActivity).swapPointAdapter()
                                                }
                                            })
                                            pointDialog.setOnBooleanListeners(object: OnBooleanListeners{
                                                override fun onBooleanEvent(output: Boolean) {
                                                    (fragmentActivity() as FavoriteActivity).swapPointAdapter()
                                                }
                                            })
                                        }
                                    }
                                }
                                else{
                                    var isSign = false
                                    var isMark = false

                                    val signArray: ArrayList<SignDataClass> = ArrayList()

                                    options.forEach {
                                        var signTypeToDialog: String
                                        val signNameToDialog: String

                                        // Entries starting with "S" are signs and every other
                                        // entry is treated as a marking, whatever its prefix.
                                        if(it.startsWith("S")) {
                                            signTypeToDialog = getString(R.string.SIGN_TYPE)
                                            signNameToDialog = it.removePrefix("S;")
                                            isSign = true
                                        }
                                        else {
                                            signTypeToDialog = getString(R.string.MARK_TYPE)
                                            signNameToDialog = it.removePrefix("M;")
                                            isMark = true
                                        }

                                        DBServiceClass.getSignByName(
                                            fragmentContext(),
                                            signNameToDialog,
                                            signTypeToDialog
                                        )
                                            ?.let { signData -> signArray.add(signData) }
                                    }

                                    // Mixed sign and marking references leave signDialogType null.
                                    if(isMark && !isSign) signDialogType = getString(R.string.MARK_TYPE)
                                    else if(isSign && !isMark) signDialogType = getString(R.string.SIGN_TYPE)

                                    val signDialog = ImageDialog.newInstance(ArrayList(signArray), signDialogType, "")
                                    signDialog.show(fragmentActivity().supportFragmentManager, "IMAGE_DIALOG_TAG")
                                    // No checkState follows here, because the recycler in this tab
                                    // lists fines and a change to signs does not change it.
                                    signDialog.setOnStarClickListeners(object: OnEmptyListener{
                                        override fun onEmptyEvent() {
                                            // The fines tab has no sign list: adapterSign stays null here.
                                            adapterSign?.swap(DBServiceClass.getFavoriteSign(fragmentContext()))
                                        }
                                    })
                                    // Wired only for exactly one found sign, so signArray[0]
                                    // always exists when the callback runs.
                                    if(signArray.size == 1){
                                        signDialog.setOnBooleanListeners(object: OnBooleanListeners{
                                            override fun onBooleanEvent(output: Boolean) {
                                                adapterSign?.swapSignNote(signArray[0].guid, output)
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    }
                })

                //В случае нажатия на изменение размера перезаполянем адаптер
                (fragmentActivity() as FavoriteActivity).setOnFontClickListeners(object : OnEmptyListener{
                    override fun onEmptyEvent() {
                        // Same font handling as the other tabs, applied to the fines adapter.
                        adapterPenalty!!.notifyDataSetChanged()
                        recycler.adapter = adapterPenalty
                    }
                })

                //По событию активности перезаполняем адаптер штрафов
                (fragmentActivity() as FavoriteActivity).setOnPenaltyClickListeners(object : OnEmptyListener{
                    override fun onEmptyEvent() {
                        // Hook fired by FavoriteActivity; it reloads favorite fines and rechecks
                        // the empty state.
                        adapterPenalty!!.swap(DBServiceClass.getAllFavoritePenalty(fragmentContext()))
                        checkState(adapterPenalty!!.itemCount, recycler, nothingPanel)
                    }
                })

                // Set last, after every listener, then checkState shows the list or the empty
                // panel for the first load.
                recycler.adapter = adapterPenalty
                checkState(adapterPenalty!!.itemCount, recycler, nothingPanel)
            }
        }

        return view
    }

    /**
     * Called after every reload with the adapter's current itemCount; afterwards exactly one of
     * the two views is visible. A count of 3 shows the list, and 0 or less shows the nothing
     * panel.
     */
    fun checkState(listSize: Int, recyclerView: RecyclerView, nothingPanel: ScrollView){
        //Если избранное содержит хотя бы один элемент, показываем списочное представление
        //Иначе показываем экран, что избранное пусто
        if(listSize > 0) {
            recyclerView.visibility = View.VISIBLE
            nothingPanel.visibility = View.GONE
        }
        else{
            recyclerView.visibility = View.GONE
            nothingPanel.visibility = View.VISIBLE
        }
    }
    /**
     * Runs before onCreate, so fragmentContext can use this context for the whole time the view
     * exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        privateContext = context
    }

    /**
     * After this, fragmentContext falls back to the activity and then to GlobalStatic.
     */
    override fun onDetach() {
        super.onDetach()
        privateContext = null
    }

    /**
     * Dismisses the last sign-info alert if there is one; ?. covers fragments where none was
     * opened or the tab is not 1.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }
}
