/*
 * Shows one page of saved notes as a list loaded from DBServiceClass for the page index passed in
 * the arguments, with a placeholder panel shown instead when the list is too short. Tapping a note
 * opens a dialog chosen by the note's isHead flag and the page index. The dialog callbacks, the
 * delete confirmation and the host NotesActivity's callbacks all end in swapAdapter followed by
 * checkStateInterFace. Those two calls reload the notes, reapply the activity's current search
 * query and toggle which view is visible. The fragment needs PAGER_INDEX in its arguments before
 * onCreate, as set by newInstance, and its activity must be a NotesActivity because it is cast to
 * one.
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
import ru.valretix.pdd.activities.NotesActivity
import ru.valretix.pdd.adapters.NotesAdapter
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.classes.SignDataClass
import ru.valretix.pdd.listeners.OnBooleanListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.listeners.OnNotesClickListeners
import ru.valretix.pdd.listeners.OnSearchListeners
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.widgets.ImageDialog
import ru.valretix.pdd.widgets.NoteDialog
import ru.valretix.pdd.widgets.PenaltyDialog
import ru.valretix.pdd.widgets.PointDialog

class NotesFragment : Fragment() {
    /**
     * Page index read in onCreate; it selects which notes getAllNotes returns and which branch a
     * tap takes (0 point, 1 sign or mark, 2 penalty).
     */
    private var pagerIndex = 0

    /**
     * Latest list read from the database; swapAdapter replaces it and hands it to the adapter.
     */
    private var notesClasses: MutableList<NoteClass> = ArrayList()
    var adapter: NotesAdapter? = null

    /**
     * Holds the context only between onAttach and onDetach, and is null at other times.
     */
    private var privateContext : Context? = null

    /**
     * Kept so that onDestroy can dismiss a delete confirmation that is still open.
     */
    private var dialog : AlertDialog? = null

    /**
     * Tries the attached context, then the activity's application context, then that of
     * GlobalStatic.staticNotesActivity; the final !! throws if all three are absent.
     */
    fun fragmentContext(): Context {
        return privateContext
            ?: activity?.applicationContext
            ?: GlobalStatic.staticNotesActivity!!.applicationContext
    }

    /**
     * Falls back to the static NotesActivity when the fragment has no activity; the !! throws if
     * that is also null.
     */
    fun fragmentActivity(): FragmentActivity {
        return activity ?: GlobalStatic.staticNotesActivity!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no arguments were set, and getInt gives 0 if the key is
        // missing, which selects the point branch.
        pagerIndex = requireArguments().getInt(PAGER_INDEX)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_notes, container, false)

        val recyclerView = root.findViewById<RecyclerView>(R.id.notesRecyclerView)
        val nothingPanelView = root.findViewById<ScrollView>(R.id.nothingNotesPanel)

        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(fragmentContext())
        recyclerView.layoutManager = layoutManager

        // The first load happens before the adapter exists, so the adapter starts with the current
        // rows.
        notesClasses = DBServiceClass.getAllNotes(fragmentContext(), pagerIndex)

        //Инициализируем адаптер и его слушатель
        adapter = NotesAdapter(object : OnNotesClickListeners {
            override fun onItemClick(item: NoteClass) {
                // Notes with isHead set are looked up by the kind of the page and open that item's
                // dialog; all other notes open NoteDialog with the note itself.
                if (item.isHead) {
                    when (pagerIndex) {
                        0 -> { //Point note
                            val pointClass = DBServiceClass.getPointByGuid(fragmentContext(), item.guid)
                            // If the point is not found by guid, the tap does nothing.
                            if (pointClass != null) {
                                // Favorite state is queried at tap time, so the dialog opens with
                                // the current flag rather than a cached one.
                                val contentSend = ContentSendClass(pointClass.id,
                                    pointClass.guid,
                                    pointClass.textNum,
                                    pointClass.data,
                                    pointClass.articleName,
                                    DBServiceClass.isPointFavorite(fragmentContext(), pointClass.guid))

                                val pointDialog = PointDialog.newInstance(contentSend, "")

                                pointDialog.show(fragmentActivity().supportFragmentManager, "POINT_DIALOG_TAG")
                                // Both callbacks only refresh the list; the boolean output is
                                // ignored.
                                pointDialog.setOnBooleanListeners(object: OnBooleanListeners {
                                    override fun onBooleanEvent(output: Boolean) {
                                        swapAdapter()
                                        checkStateInterFace(adapter!!.itemCount,recyclerView, nothingPanelView)
                                    }
                                })
                                pointDialog.setOnAddNoteListeners(object: OnEmptyListener {
                                    override fun onEmptyEvent() {
                                        swapAdapter()
                                        checkStateInterFace(adapter!!.itemCount,recyclerView, nothingPanelView)
                                    }
                                })
                            }

                        }
                        1 -> { //Sign-Mark note
                            val listSignDataClass: MutableList<SignDataClass> = ArrayList()

                            // The resource string picked by isMark is written into the item, which
                            // changes the adapter's object, and is then used as the type key for
                            // the lookup by textNum.
                            val type : String =
                                if (item.isMark)
                                    fragmentContext().getString(R.string.MARK_TYPE)
                                else
                                    fragmentContext().getString(R.string.SIGN_TYPE)

                            item.textType = type
                            val signClass = DBServiceClass.getSignByName(fragmentContext(), item.textNum, item.textType!!)

                            if (signClass != null) {
                                listSignDataClass.add(signClass)

                                // The one-element list is copied into a new ArrayList before it is
                                // passed to the dialog.
                                val imageDialog = ImageDialog.newInstance(ArrayList(listSignDataClass), item.textType, "")
                                imageDialog.show(fragmentActivity().supportFragmentManager, "IMAGE_DIALOG_TAG")
                                imageDialog.setOnBooleanListeners(object: OnBooleanListeners {
                                    override fun onBooleanEvent(output: Boolean) {
                                        swapAdapter()
                                        checkStateInterFace(adapter!!.itemCount, recyclerView, nothingPanelView)
                                    }
                                })
                                imageDialog.setOnAddNoteListeners(object : OnEmptyListener {
                                    override fun onEmptyEvent() {
                                        swapAdapter()
                                        checkStateInterFace(adapter!!.itemCount, recyclerView, nothingPanelView)
                                    }
                                })
                            }

                        }
                        2 -> { //Penalty note
                            val penaltyClass = DBServiceClass.getPenaltyByGuid(fragmentContext(), item.guid)
                            if (penaltyClass != null) {
                                val penaltyDialog = PenaltyDialog.newInstance(penaltyClass, "")
                                penaltyDialog.show(fragmentActivity().supportFragmentManager, "PENALTY_DIALOG_TAG")
                                penaltyDialog.setOnBooleanListeners(object: OnBooleanListeners {
                                    override fun onBooleanEvent(output: Boolean) {
                                        swapAdapter()
                                        checkStateInterFace(adapter!!.itemCount, recyclerView, nothingPanelView)
                                    }
                                })
                                penaltyDialog.setOnAddNoteListeners(object: OnEmptyListener {
                                    override fun onEmptyEvent() {
                                        swapAdapter()
                                        checkStateInterFace(adapter!!.itemCount, recyclerView, nothingPanelView)
                                    }
                                })
                            }

                        }
                    }
                } else { //Общую заметку
                    // General notes pass the NoteClass itself, so no database lookup is needed
                    // before the dialog opens.
                    val noteDialog = NoteDialog.newInstance(item)
                    noteDialog.show(fragmentActivity().supportFragmentManager, "NOTE_DIALOG_TAG")
                    noteDialog.setOnNoteChangeListeners(object: OnEmptyListener {
                        override fun onEmptyEvent() {
                            swapAdapter()
                            checkStateInterFace(adapter!!.itemCount, recyclerView, nothingPanelView)
                        }
                    })
                }
            }
        }, fragmentContext(), notesClasses)
        recyclerView.adapter = adapter

        // A delete tap asks for confirmation first; the No button has a null handler, so it only
        // closes the dialog.
        adapter!!.setOnDeleteClickListener(object: OnNotesClickListeners {
            override fun onItemClick(item: NoteClass) {
                dialog = AlertDialog.Builder(fragmentContext(), R.style.AppCompatAlertDialogStyle)
                    .setTitle("Удалить заметку?")
                    .setPositiveButton(fragmentContext().getString(R.string.yes_str)){
                            _,_->
                        val state = DBServiceClass.deleteNote(fragmentContext(), item.id)
                        if (state) {
                            swapAdapter()
                            checkStateInterFace(adapter!!.itemCount,recyclerView, nothingPanelView)
                            // requireActivity throws if the fragment has been detached by the time
                            // Yes is pressed.
                            Toast.makeText(requireActivity(), "Заметка удалена", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(requireActivity(), "Ошибка при удалении заметки!", Toast.LENGTH_SHORT).show()
                        }
                    }
                    .setNegativeButton(fragmentContext().getString(R.string.no_str), null)
                    .create()
                dialog?.show()
            }
        })

        (fragmentActivity() as NotesActivity).setOnSearchClickListeners(object: OnSearchListeners {
            // Search filters the rows the adapter already holds without reloading from the
            // database, then updates visibility for the filtered count.
            override fun onSearch(query: String) {
                adapter!!.filterData(query)
                checkStateInterFace(adapter!!.itemCount, recyclerView, nothingPanelView)
            }
        })

        (fragmentActivity() as NotesActivity).setOnFontClickListeners(object: OnEmptyListener {
            // After a font change the data is the same, so the rows are only rebound; setting the
            // same adapter again makes the RecyclerView rebuild its item views.
            override fun onEmptyEvent() {
                adapter!!.notifyDataSetChanged()
                recyclerView.adapter = adapter
            }
        })

        (fragmentActivity() as NotesActivity).setOnDeleteClickListeners(object : OnEmptyListener {
            // Reloads from the database and updates visibility, the same way a dialog edit does.
            override fun onEmptyEvent() {
                swapAdapter()
                checkStateInterFace(adapter!!.itemCount, recyclerView, nothingPanelView)
            }
        })

        // Sets the first visibility from the initial load.
        checkStateInterFace(adapter!!.itemCount, recyclerView, nothingPanelView)

        return root
    }

    /**
     * The list is shown only when itemCount is above 1. For example, 2 rows show the list, while 1
     * or 0 rows hide it and show the placeholder panel.
     */
    fun checkStateInterFace(itemCount: Int, recyclerView: RecyclerView, nothingPanelView: ScrollView) {
        if (itemCount > 1) {
            recyclerView.visibility = View.VISIBLE
            nothingPanelView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            nothingPanelView.visibility = View.VISIBLE
        }
    }

    /**
     * Rebuilds the adapter's data from the database for this page. When the activity has a query,
     * swapFilter applies it to the fresh list, so an active search stays in force after an edit or
     * delete. For example, with the query "abc", deleting a note reloads every note and then shows
     * only those matching "abc".
     */
    fun swapAdapter() {
        notesClasses = DBServiceClass.getAllNotes(fragmentContext(), pagerIndex)
        val query = (fragmentActivity() as NotesActivity).getQuery()
        if (query == null) {
            adapter!!.swap(notesClasses)
        } else {
            adapter!!.swapFilter(notesClasses, query)
        }
    }

    override fun onAttach(inputContext: Context) {
        super.onAttach(inputContext)
        // Stores the attached context so fragmentContext prefers it over the fallbacks.
        privateContext = inputContext
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing it makes fragmentContext use the fallbacks after detach.
        privateContext = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a delete confirmation that is still open so it does not stay on screen after the
        // fragment is destroyed.
        dialog?.dismiss()
    }

    companion object {
        private const val PAGER_INDEX = "PAGER_INDEX"

        /**
         * Stores the position under PAGER_INDEX, which onCreate reads back with requireArguments.
         */
        fun newInstance(position: Int): NotesFragment {
            val fragment = NotesFragment()
            val args = Bundle()
            args.putInt(PAGER_INDEX, position)
            fragment.arguments = args
            return fragment
        }
    }
}
