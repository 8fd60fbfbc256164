/*
 * Shows one page of a pager of traffic penalties, loaded from the database through DBServiceClass
 * according to the page index and the shared category filter in GlobalStatic, in a RecyclerView
 * backed by PenaltyAdapter. Item taps open a PenaltyDialog, star taps save the favorite flag, and
 * book taps turn the item's lawData into a point, sign or marking dialog. The hosting
 * PenaltyActivity drives search, category filtering and font changes through listeners that this
 * fragment registers in onCreateView. Each handler refreshes the adapter and then switches between
 * the list with its date note and the empty panel.
 */
package ru.valretix.pdd.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.valretix.pdd.R
import ru.valretix.pdd.activities.PenaltyActivity
import ru.valretix.pdd.adapters.PenaltyAdapter
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.classes.PenaltyClass
import ru.valretix.pdd.classes.SignDataClass
import ru.valretix.pdd.listeners.OnBooleanListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.listeners.OnPenaltyClickListener
import ru.valretix.pdd.listeners.OnPenaltyFavoriteClickListener
import ru.valretix.pdd.listeners.OnSearchListeners
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.widgets.ImageDialog
import ru.valretix.pdd.widgets.PenaltyDialog
import ru.valretix.pdd.widgets.PointDialog

class PenaltyFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached; fragmentContext falls back to other sources when it is null.
     */
    private var privateContext: Context? = null
    /**
     * Read from the arguments in onCreate; page 0 passes true to getPenaltyByGroup and any other
     * index passes false.
     */
    private var pagerIndex : Int = 0
    /**
     * Replaced on every filter event with a fresh database query, then handed to the adapter
     * through swapFilter.
     */
    private var penaltyClasses : MutableList<PenaltyClass> = mutableListOf()

    lateinit var adapter : PenaltyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if the fragment was built without newInstance, because only
        // newInstance puts INDEX into the arguments.
        pagerIndex = requireArguments().getInt(INDEX)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_penalty, container, false)
        val recycler = view.findViewById<View>(R.id.penaltyRecyclerView) as RecyclerView
        val note = view.findViewById<TextView>(R.id.changesPenaltyText)
        val nothingPanelFragment = view.findViewById<ScrollView>(R.id.nothingPanel)

        val categoryPenaltyPanel = view.findViewById<CardView>(R.id.categoryPenaltyPanel)
        val categoryPenaltyText = view.findViewById<TextView>(R.id.categoryPenaltyText)
        val removePenaltyFilter = view.findViewById<ImageView>(R.id.removePenaltyFilter)

        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(fragmentContext())

        removePenaltyFilter.setOnClickListener {
            (fragmentActivity() as PenaltyActivity).setNullFilter()
        }

        // The initial load uses the category that GlobalStatic holds at view creation, so a
        // category set earlier is applied at once.
        penaltyClasses = DBServiceClass.getPenaltyByGroup(fragmentContext(), (pagerIndex == 0), GlobalStatic.penaltyCategoryId)

        adapter = PenaltyAdapter(object : OnPenaltyClickListener {
            override fun onItemClick(item: PenaltyClass) {
                // The dialog's callbacks are registered after show, so they are attached to the
                // same instance the user sees.
                val dialogPenalty = PenaltyDialog.newInstance(item, "")
                dialogPenalty.show(fragmentActivity().supportFragmentManager, "PENALTY_DIALOG_TAG")

                // A star change inside the dialog only redraws the list, because the dialog is
                // expected to update the item itself.
                dialogPenalty.setOnStarClickListeners(object: OnEmptyListener {
                    override fun onEmptyEvent() {
                        adapter.notifyDataSetChanged()
                    }
                })

                dialogPenalty.setOnBooleanListeners(object: OnBooleanListeners{
                    override fun onBooleanEvent(output: Boolean) {
                        // The flag is stored on the shared item object, so the row shows the note
                        // state without reloading from the database.
                        item.isNoteExist = output
                        adapter.notifyDataSetChanged()
                    }
                })
            }
        }, fragmentContext(), penaltyClasses)

        recycler.adapter = adapter

        adapter.setOnFavoriteClickListener(object : OnPenaltyFavoriteClickListener {
            override fun onStarItemClick(isFavorite: Boolean, item: PenaltyClass) {
                // isFavorite is the current state, so the new value saved is its opposite; the
                // item and the list change only when the save returns true.
                val result = DBServiceClass.setFavoritePenalty(!isFavorite, fragmentContext(), item.guid)
                if (result) {
                    if (isFavorite) {
                        val toast = Toast.makeText(requireActivity(), "Штраф убран из избранного", Toast.LENGTH_SHORT)
                        toast.show()
                    } else {
                        val toast = Toast.makeText(requireActivity(), "Штраф добавлен в избранное", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                    item.isFavorite = !isFavorite
                    adapter.notifyDataSetChanged()
                } else {
                    val toast = Toast.makeText(requireActivity(), "Возникла ошибка при сохранении", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }

        })

        adapter.setOnBookClickListener(object : OnPenaltyClickListener {
            override fun onItemClick(item: PenaltyClass) {
                // Items without lawData do nothing on a book tap. Entries are separated by "~",
                // and each entry carries a type prefix.
                val idRaw = item.lawData ?: return

                val idArray = idRaw.split("~").toTypedArray()

                if (idArray.isNotEmpty()) {
                    // Only the first entry decides the branch. For example, "A;2.1~A;2.3" is
                    // treated as a list of points even if a later entry has another prefix.
                    if (idArray[0].startsWith("A")) {
                        var finalName = ""
                        var finalNum = ""

                        for (i in idArray.indices) {
                            // removePrefix leaves an entry unchanged when it lacks "A;", so such
                            // entries are looked up as they are.
                            idArray[i] = idArray[i].removePrefix("A;")
                        }


                        // For several points the names are joined in order with nothing between
                        // them. finalNum takes the textNum of the first and last entries as a
                        // range: for points 2.1, 2.2 and 2.3 it becomes "2.1 - 2.3", and the
                        // middle entry adds only its name. Points not found add nothing.
                        if (idArray.size > 1) {
                            idArray.forEach { num ->
                                val punkt =
                                    DBServiceClass.getPunktByNum(fragmentContext(), num)
                                if (punkt != null) {
                                    finalName += punkt.name

                                    // indexOf returns the first match, so the position check
                                    // depends on the entry strings.
                                    if (idArray.indexOf(num) == 0) {
                                        finalNum += punkt.textNum
                                    } else if (idArray.indexOf(num) == idArray.size - 1) {
                                        finalNum += " - " + punkt.textNum
                                    }
                                }
                            }
                            val dialog = PointDialog.newInstance(finalName, finalNum)
                            dialog.show(fragmentActivity().supportFragmentManager, "POINT_DIALOG_TAG")
                        } else if (idArray.size == 1) {
                            val punkt =
                                DBServiceClass.getPunktByNum(fragmentContext(), idArray[0])

                            if (punkt != null) {
                                punkt.isFavorite = DBServiceClass.isPointFavorite(
                                    fragmentContext(), punkt.guid
                                )

                                val dialog = PointDialog.newInstance(punkt, "")
                                dialog.show(fragmentActivity().supportFragmentManager, "POINT_DIALOG_TAG")
                            }
                        }

                    } else {
                        // Entries starting with "S" are signs and lose "S;". All other entries
                        // count as markings and lose "M;". Each entry is looked up by name within
                        // its own type.
                        var isSign = false
                        var isMark = false
                        var mapName: String?
                        val signClasses = mutableListOf<SignDataClass>()
                        idArray.forEach { num ->
                            val signName: String
                            mapName = if (num.startsWith("S")) {
                                isSign = true
                                signName = num.removePrefix("S;")
                                getString(R.string.SIGN_TYPE)
                            } else {
                                isMark = true
                                signName = num.removePrefix("M;")
                                getString(R.string.MARK_TYPE)
                            }

                            val signClass = DBServiceClass.getSignByName(
                                fragmentContext(),
                                signName,
                                mapName!!
                            )

                            if (signClass != null) {
                                signClasses.add(signClass)
                            }
                        }

                        // The dialog gets a type name only when every entry had the same type. A
                        // mix of signs and markings passes null. Entries not found are skipped, so
                        // the dialog can open with fewer images than entries.
                        mapName = null
                        if (isMark && !isSign) {
                            mapName = getString(R.string.MARK_TYPE)
                        } else if (isSign && !isMark) {
                            mapName = getString(R.string.SIGN_TYPE)
                        }

                        val dialog = ImageDialog.newInstance(ArrayList(signClasses), mapName, "")
                        dialog.show(fragmentActivity().supportFragmentManager, "IMAGE_DIALOG_TAG")
                    }
                }
            }
        })

        // The note shows the last penalty change date from the database; the prefix means
        // "Information is current as of".
        note.text ="Информация актуальна на " + DBServiceClass.getLastPenaltyDateChange(fragmentContext())

        (fragmentActivity() as PenaltyActivity).setOnSearchClickListeners(object : OnSearchListeners {
            override fun onSearch(query: String) {
                // The query is applied to the adapter's current list. The visibility switch below
                // reads itemCount after filtering, so no matches shows the empty panel and hides
                // the note and list.
                adapter.filterData(query)

                if (adapter.itemCount>0) {
                    nothingPanelFragment.visibility = View.GONE
                    note.visibility = View.VISIBLE
                    recycler.visibility = View.VISIBLE
                } else {
                    nothingPanelFragment.visibility = View.VISIBLE
                    note.visibility = View.GONE
                    recycler.visibility = View.GONE
                }
            }
        })

        (fragmentActivity() as PenaltyActivity).setOnFilterClickListeners(object : OnSearchListeners {
            override fun onSearch(query: String) {
                // Filtering reloads from the database with the category now in GlobalStatic, then
                // applies the current query to the new list through swapFilter.
                penaltyClasses = DBServiceClass.getPenaltyByGroup(fragmentContext(), (pagerIndex == 0), GlobalStatic.penaltyCategoryId)
                adapter.swapFilter(penaltyClasses, query)

                if (adapter.itemCount>0) {
                    nothingPanelFragment.visibility = View.GONE
                    note.visibility = View.VISIBLE
                    recycler.visibility = View.VISIBLE
                } else {
                    nothingPanelFragment.visibility = View.VISIBLE
                    note.visibility = View.GONE
                    recycler.visibility = View.GONE
                }

                // The category panel follows GlobalStatic: it shows the quoted category name when
                // a category is set and is hidden when it is cleared.
                if (GlobalStatic.penaltyCategoryId != null) {

                    categoryPenaltyPanel.visibility = View.VISIBLE
                    if (GlobalStatic.penaltyCategoryId != null) {
                        categoryPenaltyText.text = "«${DBServiceClass.getPenaltyCategoryNameById(fragmentContext(), GlobalStatic.penaltyCategoryId)}»"
                    }
                } else {
                    categoryPenaltyPanel.visibility = View.GONE
                }
            }
        })

        (fragmentActivity() as PenaltyActivity).setOnFontClickListeners(object : OnEmptyListener {
            override fun onEmptyEvent() {
                // Assigning the adapter again after notifying makes the RecyclerView rebuild its
                // item views, which the font change needs.
                adapter.notifyDataSetChanged()
                recycler.adapter = adapter
            }
        })

        // At creation the panel is only made visible here; when no category is set, it keeps the
        // visibility from the layout.
        if (GlobalStatic.penaltyCategoryId != null) {
            categoryPenaltyText.text = "«${DBServiceClass.getPenaltyCategoryNameById(fragmentContext(), GlobalStatic.penaltyCategoryId)}»"
            categoryPenaltyPanel.visibility = View.VISIBLE
        }

        // The same empty-state rule as the search and filter handlers is applied once to the
        // initial load.
        if (adapter.itemCount>0) {
            nothingPanelFragment.visibility = View.GONE
            note.visibility = View.VISIBLE
            recycler.visibility = View.VISIBLE
        } else {
            nothingPanelFragment.visibility = View.VISIBLE
            note.visibility = View.GONE
            recycler.visibility = View.GONE
        }


        // Tapping the category panel asks the activity to choose a filter, while the cross image
        // inside it asks the activity to clear the filter.
        categoryPenaltyPanel.setOnClickListener {
            (fragmentActivity() as PenaltyActivity).setPenaltyFilter()
        }

        return view
    }

    override fun onAttach(inputContext: Context) {
        super.onAttach(inputContext)
        this.privateContext = inputContext
    }

    override fun onDetach() {
        super.onDetach()
        this.privateContext = null
    }

    /**
     * The context is resolved in order: the attached context, then the activity's application
     * context, then the static activity in GlobalStatic. The last step throws if that static
     * activity is null.
     */
    fun fragmentContext (): Context {
        return privateContext ?: activity?.applicationContext ?: GlobalStatic.staticPenaltyContentActivity!!.applicationContext        //Возможно, даже не потребуется никогда, но лучше перестраховаться и вернуть изначальный контекст
    }

    fun fragmentActivity (): FragmentActivity {
        // Falls back to the static activity in GlobalStatic when the fragment has no activity, and
        // throws if that is null too. Callers cast the result to PenaltyActivity.
        return activity ?: GlobalStatic.staticPenaltyContentActivity!!        //Возможно, даже не потребуется никогда, но лучше перестраховаться и вернуть изначальную активность
    }


    companion object {
        private const val INDEX = "INDEX"
        /**
         * The index is stored in the arguments rather than a field, so it is restored when the
         * system recreates the fragment and is read again in onCreate.
         */
        fun newInstance(index : Int): PenaltyFragment {
            val penaltyFragment = PenaltyFragment()

            val args = Bundle()
            args.putInt(INDEX, index)
            penaltyFragment.arguments = args

            return penaltyFragment
        }
    }

}
