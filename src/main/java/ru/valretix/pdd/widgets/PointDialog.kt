/*
 * Shows one traffic-rule point or a batch of points in an AlertDialog, built from the fragment
 * arguments that one of the two newInstance factories sets. In single mode the point's HTML is
 * shown, with search highlighting when a search string is given. The user can toggle the point's
 * favorite flag, and the same text view can switch into a notes view where notes are typed or
 * dictated, deleted together, and restored once through undo. The host hears about favorite
 * toggles, added notes and the appearance or removal of notes through the three listener setters.
 * In batch mode only the text and the share button work.
 */
package ru.valretix.pdd.widgets

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

import java.io.Serializable

import org.jsoup.Jsoup
import org.jsoup.safety.Whitelist

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.enums.ProgramArticleEnum
import ru.valretix.pdd.listeners.OnBooleanListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

class PointDialog: AppCompatDialogFragment() {
    /**
     * Kept as a field rather than a local so that onActivityResult can write recognized speech
     * into it.
     */
    private var addEdit: EditText? = null
    /**
     * Snapshot of the notes taken just before a delete, re-saved on undo; it is replaced on each
     * delete and cleared after a restore.
     */
    private var noteClasses: MutableList<NoteClass> = mutableListOf()
    /**
     * True from a successful delete until an undo or a new note; while true, the delete button
     * acts as undo.
     */
    private var isDeleted = false
    /**
     * True while the notes view replaces the point text; the share button uses it to choose what
     * to send.
     */
    private var isEditMode = false
    private var addListeners: OnEmptyListener? = null
    private var booleanListeners: OnBooleanListeners? = null
    private var starListeners: OnEmptyListener? = null
    /**
     * Set from the argument in single mode only; batch mode leaves it false.
     */
    private var isFavorite = false

    fun setOnStarClickListeners(value: OnEmptyListener) {
        starListeners = value
    }

    /**
     * Receives false after notes are deleted, and true on undo or when adding a note leaves
     * exactly one note.
     */
    fun setOnBooleanListeners(value: OnBooleanListeners) {
        booleanListeners = value
    }

    fun setOnAddNoteListeners(value: OnEmptyListener) {
        addListeners = value
    }

    /**
     * Rebuilds the whole view and attaches every click handler each time the dialog is created, so
     * all UI state lives in local views and the fields above.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @SuppressLint("InflateParams") val view = requireActivity().layoutInflater.inflate(R.layout.point_dialog, null)

        // Single mode fills CONTENT_SEND and SEARCH_SEND, and batch mode fills CONTENT_SEND_DATA
        // and CONTENT_SEND_HEAD, so the other pair is null in each mode.
        val isMultiple:Boolean = requireArguments().getBoolean(IS_MULTIPLE)
        val contentSend: Serializable? = requireArguments().getSerializable(CONTENT_SEND)
        val contentSendArrayData:String? = requireArguments().getString(CONTENT_SEND_DATA)
        val contentSendHead:String? = requireArguments().getString(CONTENT_SEND_HEAD)
        // The default applies only when the key is missing; the single factory always stores the
        // search text, which the later searchSend!! relies on.
        val searchSend:String? = requireArguments().getString(SEARCH_SEND, "")
        // Guarded by isMultiple because in batch mode contentSend is null and the cast would
        // throw.
        if (!isMultiple) isFavorite = (contentSend as ContentSendClass).isFavorite
        val pointDialogName: TextView = view.findViewById(R.id.pointDialogName)
        val pointSmallDialogName: TextView = view.findViewById(R.id.pointSmallDialogName)
        val pointDialogData: TextView = view.findViewById(R.id.pointDialogData)
        val starImageButton:ImageView = view.findViewById(R.id.starImageButton)

        val noteImageButton:ImageView = view.findViewById(R.id.noteImageButton)
        val backImageButton:ImageView = view.findViewById(R.id.backImageButton)
        val numberTextView:TextView = view.findViewById(R.id.numberTextView)
        val noteAddPanel:RelativeLayout = view.findViewById(R.id.noteAddPanel)
        addEdit = view.findViewById(R.id.addTextView)
        val addViewBtn:ImageButton = view.findViewById(R.id.addViewBtn)
        val voiceViewBtn:ImageButton = view.findViewById(R.id.voiceViewBtn)
        val deleteImageButton:ImageView = view.findViewById(R.id.deleteImageButton)
        val nestedPanel:NestedScrollView = view.findViewById(R.id.nestedPanel)
        val nothingPanelPoint:ScrollView = view.findViewById(R.id.nothingPanelPoint)

        pointDialogName.text = when (isMultiple) {
            true -> "Пункты "+contentSendHead
            false -> "Пункт "+(contentSend as ContentSendClass).textNum
        }


        // Font size comes from the user's settings and is applied before any text is set.
        val pointDataSize = ServiceClass.getTextSizeSetting(requireContext())
        pointDialogData.textSize = pointDataSize

        // Single mode goes through setDataText for optional highlighting, while batch data is
        // cleaned to keep only p and b tags.
        if (!isMultiple) setDataText(searchSend!!, contentSend as ContentSendClass, pointDialogData) else {
            val addListCleaner: Whitelist = Whitelist().addTags("p").addTags("b")
            val fullDataWithTags = Jsoup.clean(contentSendArrayData, addListCleaner)
            ServiceClass.setUnSpannableTextViewHTML(pointDialogData, fullDataWithTags)
        }

        if (!isMultiple){
            starImageButton.visibility = View.VISIBLE
            noteImageButton.visibility = View.VISIBLE
            // Shows the note-count badge before any notes mode is entered.
            setNoteCount(contentSend as ContentSendClass, numberTextView)

            if (isFavorite) starImageButton.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_favorite, null)) else
                starImageButton.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_unfavorite, null))
            // The negated state is written to the database first, and the icon, toast and
            // isFavorite change only on success. For example, with isFavorite false, true is
            // saved, the filled star shows and isFavorite becomes true.
            starImageButton.setOnClickListener {
                if (DBServiceClass.setFavoritePoint(!isFavorite, requireActivity().applicationContext, contentSend.guid)){
                    if (isFavorite) {
                        starImageButton.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_unfavorite, null))
                        Toast.makeText(requireActivity(), "Пункт убран из избранного", Toast.LENGTH_SHORT).show()
                    } else {
                        starImageButton.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_favorite, null))
                        Toast.makeText(requireActivity(), "Пункт добавлен в избранное", Toast.LENGTH_SHORT).show()
                    }
                    isFavorite = !isFavorite
                    // Kept in the arguments, which set the star again when the dialog is rebuilt.
                    contentSend.isFavorite = isFavorite
                    starListeners?.onEmptyEvent()
                } else {
                    Toast.makeText(requireActivity(), "Возникла ошибка при сохранении", Toast.LENGTH_SHORT).show()
                }
            }

            // Moves the point title into the small header and reuses pointDialogData for the note
            // list; passing false means opening the list never fires the boolean listener.
            noteImageButton.setOnClickListener {
                isEditMode = true
                backImageButton.visibility = View.VISIBLE
                noteImageButton.visibility = View.GONE
                starImageButton.visibility = View.GONE
                pointSmallDialogName.visibility = View.VISIBLE
                numberTextView.visibility = View.GONE
                deleteImageButton.visibility = View.VISIBLE
                pointSmallDialogName.text = pointDialogName.text
                pointDialogName.text = "Мои заметки"
                noteAddPanel.visibility = View.VISIBLE
                addEdit?.text?.clear()

                setNotesData(contentSend, pointDialogData, nestedPanel, nothingPanelPoint, false)
            }

            // Restores the point text from the arguments and re-reads the badge count, since notes
            // may have changed while in notes mode, then hides the keyboard.
            backImageButton.setOnClickListener {
                isEditMode = false
                backImageButton.visibility = View.GONE
                noteImageButton.visibility = View.VISIBLE
                starImageButton.visibility = View.VISIBLE
                pointSmallDialogName.visibility = View.GONE
                deleteImageButton.visibility = View.GONE
                setNoteCount(contentSend, numberTextView)
                pointDialogName.text = pointSmallDialogName.text
                noteAddPanel.visibility = View.GONE
                addEdit?.text?.clear()
                setDataText(searchSend!!, contentSend, pointDialogData)
                nestedPanel.visibility = View.VISIBLE
                nothingPanelPoint.visibility = View.GONE

                val imm = requireActivity().getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(addEdit?.windowToken, 0)
            }

            // Input that is blank after trimming is ignored. The list is refreshed even if saving
            // failed, so it always shows what the database holds.
            addViewBtn.setOnClickListener {
                if (addEdit?.text.toString().trim() != "") {
                    if (DBServiceClass.saveNote(requireActivity().applicationContext,
                            addEdit?.text.toString().trim(),
                            ProgramArticleEnum.LAW,
                            contentSend.guid,
                            null)){

                        Toast.makeText(requireActivity(), "Новая заметка добавлена", Toast.LENGTH_SHORT).show()
                    } else{
                        Toast.makeText(requireActivity(), "Ошибка сохранения данных", Toast.LENGTH_SHORT).show()
                    }

                    // True here lets setNotesData report the first note of this point to the host.
                    setNotesData(contentSend, pointDialogData, nestedPanel, nothingPanelPoint, true)

                    addEdit?.text?.clear()
                    val imm = requireActivity().getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(addEdit?.windowToken, 0)
                    // After an add, the undo state is dropped, so the next press of the delete
                    // button deletes again and takes a fresh snapshot.
                    isDeleted = false
                    deleteImageButton.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_delete, null))
                    addListeners?.onEmptyEvent()
                }
            }

            // Launches the system speech recognizer; if no activity can handle the intent, the
            // exception is caught and a toast is shown. The result returns in onActivityResult
            // under SPEECH_REQUEST_MODE.
            voiceViewBtn.setOnClickListener {
                try {
                    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    intent.putExtra(
                            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    )
                    startActivityForResult(intent, SPEECH_REQUEST_MODE)
                }
                catch (e: Exception){

                    Toast.makeText(requireActivity(), getString(R.string.speech_text), Toast.LENGTH_SHORT).show()
                }
            }

            // One button with two roles, chosen by isDeleted: undo of the last delete, or delete
            // of all notes for this point.
            deleteImageButton.setOnClickListener {
                if (isDeleted) {
                    if (noteClasses.size > 0) {
                        for (note in noteClasses) {
                            // Each note is saved again with its original guid and dateAdd, so
                            // restored notes keep their identity and date.
                            DBServiceClass.saveNote(requireActivity().applicationContext,
                                note.data,
                                ProgramArticleEnum.LAW,
                                note.guid,
                                note.dateAdd
                            )
                        }
                        Toast.makeText(requireActivity(), "Заметки восстановлены", Toast.LENGTH_SHORT).show()
                        setNotesData(contentSend, pointDialogData, nestedPanel, nothingPanelPoint, false)

                        isDeleted = false
                        deleteImageButton.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_delete, null))
                        // The host is told that notes exist again before the snapshot is cleared.
                        if (noteClasses.size > 0) booleanListeners?.onBooleanEvent(true)
                        noteClasses.clear()
                    }
                }
                else{
                    // The empty panel being visible means there are no notes to delete, so the
                    // handler stops here.
                    if (nothingPanelPoint.visibility == View.VISIBLE){
                        Toast.makeText(requireActivity(), "Заметок нет", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    noteClasses.clear()
                    // The snapshot must be read before deleteNotes runs, or there would be nothing
                    // left to restore.
                    noteClasses = DBServiceClass.getNotesForUndo(requireActivity().applicationContext, ProgramArticleEnum.LAW, contentSend.guid)
                    if (DBServiceClass.deleteNotes(requireActivity().applicationContext,
                            ProgramArticleEnum.LAW,
                            contentSend.guid)){

                        Toast.makeText(requireActivity(), "Заметки удалены", Toast.LENGTH_SHORT).show()
                        isDeleted = true
                        // Switches straight to the empty panel instead of querying the database
                        // again after a successful delete.
                        nestedPanel.visibility = View.GONE
                        nothingPanelPoint.visibility = View.VISIBLE
                        deleteImageButton.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_undo, null))
                        booleanListeners?.onBooleanEvent(false)
                    } else {
                        Toast.makeText(requireActivity(), "Ошибка удаления данных", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        else{
            // Batch mode has no favorite flag or notes; INVISIBLE keeps the delete button's space
            // in the header layout.
            starImageButton.visibility = View.GONE
            noteImageButton.visibility = View.GONE
            numberTextView.visibility = View.GONE
            deleteImageButton.visibility = View.INVISIBLE
        }

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        // A null listener lets the positive button just dismiss the dialog.
        builder.setPositiveButton("Закрыть", null)
        // Registered with a null listener only so the button exists; its real handler is installed
        // in the show listener below.
        builder.setNeutralButton("Поделиться", null)
        val alertDialog: AlertDialog = builder.create()

        // Dialog buttons exist only once the dialog is shown. Replacing the neutral button's click
        // listener here also stops the default dismiss, so the dialog stays open after sharing.
        alertDialog.setOnShowListener {
            val shareButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            shareButton.setOnClickListener {
                // In notes mode with no notes there is nothing to share, so a toast is shown
                // instead of a chooser.
                if (isEditMode){
                    if (nothingPanelPoint.visibility == View.VISIBLE) {

                        Toast.makeText(requireActivity(), "Заметок нет", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                }
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                // Batch mode sends the raw batch data, notes mode sends the rendered note list,
                // and plain single mode sends the point's HTML name.
                val pointData: String = when (isMultiple) {
                    true -> contentSendArrayData ?: ""
                    false -> if (isEditMode) pointDialogData.text.toString() else (contentSend as ContentSendClass).name
                }

                // Every chosen text passes through getSequenceWithoutHTML before going into the
                // plain-text intent.
                val sequenceData = ServiceClass.getSequenceWithoutHTML(pointData)
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                intent.putExtra(Intent.EXTRA_TEXT, sequenceData)
                startActivity(Intent.createChooser(intent, getString(R.string.app_name)))
            }
        }

        return alertDialog
    }

    /**
     * Loads this point's notes and writes them as bullets into the shared text view. For notes "a"
     * and "b", the text becomes "• a\n\n• b\n\n". With no notes, the empty panel replaces the
     * scroll view.
     */
    private fun setNotesData(contentSend:ContentSendClass,
                             pointData: TextView,
                             nestedScroll: NestedScrollView,
                             nothingScroll: ScrollView,
                             generateEvent: Boolean) {
        val result = StringBuilder()
        val eventArray = DBServiceClass.getNotesByGuid(requireActivity().applicationContext, contentSend.guid, ProgramArticleEnum.LAW)
        if (eventArray.size > 0) {
            for (item in eventArray) {
                // The bullet line uses each element's string form.
                result.append("• $item")
                result.append('\n').append('\n')
            }
            pointData.text = result.toString()
            nestedScroll.visibility = View.VISIBLE
            nothingScroll.visibility = View.GONE
        }
        else{
            nestedScroll.visibility = View.GONE
            nothingScroll.visibility = View.VISIBLE
        }
        // When called after an add, a count of exactly one means the point has just got its first
        // note, so the host is told once, not on every later add.
        if (eventArray.size == 1 && generateEvent) booleanListeners?.onBooleanEvent(true)
    }

    /**
     * Caps the badge at two characters. Twelve notes show "9+", three show "3", and zero hides the
     * badge.
     */
    private fun setNoteCount(contentSend:ContentSendClass, noteCountText:TextView) {
        val noteCount = DBServiceClass.getNoteCount(requireActivity().applicationContext, contentSend.guid, ProgramArticleEnum.LAW)
        if (noteCount > 0) {
            noteCountText.visibility = View.VISIBLE
            if (noteCount > 9) noteCountText.text = "9+" else noteCountText.text = noteCount.toString()

        }
        else noteCountText.visibility = View.GONE
    }

    private fun setDataText(search: String, contentSend: ContentSendClass, pointData:TextView) {
        // With a search string, only p tags survive cleaning, so b is stripped before
        // replaceSearchHardHTML adds its own highlighting. Without one, both p and b are kept.
        if (search != "") {
            val addListCleaner: Whitelist = Whitelist().addTags("p")
            val fullDataWithTags = Jsoup.clean(contentSend.name, addListCleaner)

            val replacedDataWithTags =
                ServiceClass.replaceSearchHardHTML(search, fullDataWithTags, true)

            ServiceClass.setUnSpannableTextViewHTML(pointData, replacedDataWithTags)
        } else {
            val addListCleaner: Whitelist = Whitelist().addTags("p").addTags("b")
            val fullDataWithTags = Jsoup.clean(contentSend.name, addListCleaner)
            ServiceClass.setUnSpannableTextViewHTML(pointData, fullDataWithTags)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for this dialog's request code that finished with RESULT_OK are used.
        if (requestCode == SPEECH_REQUEST_MODE) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                try {
                    // Any throw here, such as a null intent or an empty match list, falls through
                    // to the error toast.
                    val matches = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    // Only the top recognition match is used, and a missing list gives empty text.
                    val recognized: String? = if (matches == null) "" else matches[0]

                    recognized?.let {
                        // The text replaces, rather than appends to, whatever is already in the
                        // input.
                        addEdit?.setText(it)
                    }
                } catch (e: Exception) {

                    Toast.makeText(requireActivity(), getString(R.string.speech_error), Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Called for every request code, after this dialog's own handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Request code that links the speech intent to its result in onActivityResult.
         */
        private const val SPEECH_REQUEST_MODE = 101
        private const val CONTENT_SEND = "CONTENT_SEND"
        private const val SEARCH_SEND = "SEARCH_SEND"
        private const val CONTENT_SEND_DATA = "CONTENT_SEND_DATA"
        private const val CONTENT_SEND_HEAD = "CONTENT_SEND_HEAD"
        private const val IS_MULTIPLE = "IS_MULTIPLE"

        /**
         * Builds the single-point dialog. retainInstance keeps this fragment instance, with its
         * listeners and undo snapshot, across configuration changes.
         */
        fun newInstance(contentSend: ContentSendClass, searchText: String): PointDialog {
            val bundle = Bundle()

            val createdFragment = PointDialog()
            createdFragment.retainInstance = true
            bundle.putSerializable(CONTENT_SEND, contentSend)
            bundle.putString(SEARCH_SEND, searchText)
            bundle.putBoolean(IS_MULTIPLE, false)
            createdFragment.arguments = bundle

            return createdFragment
        }

        // Пакетная передача данных
        fun newInstance(contentSendArrayData: String, contentSendHead: String): PointDialog {
            // Strings stored with putSerializable are read back with getString in onCreateDialog,
            // which works because a String is kept under the key either way.
            val bundle = Bundle()

            val createdFragment = PointDialog()
            createdFragment.retainInstance = true
            bundle.putSerializable(CONTENT_SEND_DATA, contentSendArrayData)
            bundle.putSerializable(CONTENT_SEND_HEAD, contentSendHead)
            // This flag is what onCreateDialog checks to pick batch mode and ignore the
            // single-point keys.
            bundle.putBoolean(IS_MULTIPLE, true)
            createdFragment.arguments = bundle

            return createdFragment
        }
    }
}
