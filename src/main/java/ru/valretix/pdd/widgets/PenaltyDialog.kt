/*
 * Shows one penalty record in an AlertDialog, with search highlighting, a favorite toggle and a
 * notes mode. The record comes from the fragment arguments. Every click handler is wired inside
 * onCreateDialog. The handlers share the fields isFavorite, isEditMode, isDeleted, noteClasses and
 * addEdit, so the order in which the user presses buttons decides what each button does. Favorite
 * and note changes are saved through DBServiceClass and then reported to the caller through the
 * optional listeners. Voice input goes through startActivityForResult and comes back in
 * onActivityResult, which writes the recognized text into addEdit.
 */
package ru.valretix.pdd.widgets

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Html
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.classes.PenaltyClass
import ru.valretix.pdd.enums.ProgramArticleEnum
import ru.valretix.pdd.listeners.OnBooleanListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

class PenaltyDialog : AppCompatDialogFragment()
{
    companion object
    {
        private const val CONTENT_SEND = "CONTENT_SEND"
        private const val SEARCH_SEND = "SEARCH_SEND"
        // Request code for the speech recognizer; onActivityResult only acts on results that carry
        // this code.
        private const val SPEECH_REQUEST_MODE = 101

        // This is the only shown way to supply the arguments, and onCreateDialog reads them with
        // requireArguments, so a fragment created any other way fails when it opens.
        // retainInstance keeps the same fragment instance, with its listener fields, across
        // configuration changes.
        fun newInstance(contentSend: PenaltyClass, searchText: String): PenaltyDialog
        {
            val arguments = Bundle()
            val fragment = PenaltyDialog()
            fragment.retainInstance = true
            arguments.putSerializable(CONTENT_SEND,contentSend)
            arguments.putString(SEARCH_SEND,searchText)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Local copy of the favorite flag. It is seeded from the record in onCreateDialog and flipped
     * only after the database write succeeds.
     */
    private var isFavorite = false
    /**
     * True while the notes view is shown. It decides what the Share button sends and whether Share
     * checks for an empty note list.
     */
    private var isEditMode = false
    /**
     * True after a successful delete, until an undo or a new note resets it; while true, the
     * delete button acts as undo.
     */
    private var isDeleted = false
    private var starListeners: OnEmptyListener? = null
    private var booleanListeners: OnBooleanListeners? = null
    private var addListeners: OnEmptyListener? = null
    /**
     * Snapshot of the notes taken just before a delete, replayed on undo and cleared after a
     * successful undo.
     */
    private var noteClasses = mutableListOf<NoteClass>()
    /**
     * Kept as a field, not a local, because onActivityResult must reach it to insert recognized
     * speech.
     */
    private var addEdit: EditText? = null

    /**
     * The star listener fires after each favorite toggle that the database accepted.
     */
    fun setOnStarClickListeners(value: OnEmptyListener) {
        starListeners = value
    }

    /**
     * The boolean listener gets false after notes are deleted, and true when notes come back
     * through undo or when an add leaves exactly one note.
     */
    fun setOnBooleanListeners(value: OnBooleanListeners) {
        booleanListeners = value
    }

    /**
     * The add listener fires after every add press with non-blank text, whether or not the save
     * succeeded.
     */
    fun setOnAddNoteListeners(value: OnEmptyListener) {
        addListeners = value
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater = requireActivity().layoutInflater
        // The view is inflated with a null root because the AlertDialog built below becomes its
        // host.
        val dialogView = inflater.inflate(R.layout.penalty_dialog, null)

        val contentSend = requireArguments().getSerializable(CONTENT_SEND) as PenaltyClass
        // An empty string means no search; each text block below checks this to choose highlighted
        // HTML or plain text.
        val searchSend = requireArguments().getString(SEARCH_SEND, "")

        isFavorite = contentSend.isFavorite

        val textSize = ServiceClass.getTextSizeSetting(requireContext())
        val penaltyNameText = dialogView.findViewById<TextView>(R.id.penaltyNameDialog)
        val penaltyDataText = dialogView.findViewById<TextView>(R.id.penaltyDataDialog)
        val headText = dialogView.findViewById<TextView>(R.id.penaltyDialogHead)
        val panelText = dialogView.findViewById<TextView>(R.id.panelTextPenalty)
        val starImage = dialogView.findViewById<ImageView>(R.id.starImageButton)
        val penaltySmallName = dialogView.findViewById<TextView>(R.id.penaltySmallDialogName)
        val noteText = dialogView.findViewById<TextView>(R.id.penaltyNoteData)
        val noteImageButton = dialogView.findViewById<ImageView>(R.id.noteImageButton)
        val backImageButton = dialogView.findViewById<ImageView>(R.id.backImageButton)
        val noteCountText = dialogView.findViewById<TextView>(R.id.numberTextView)
        val addPanel = dialogView.findViewById<RelativeLayout>(R.id.noteAddPanel)
        addEdit = dialogView.findViewById<EditText>(R.id.addTextView)
        val addButton = dialogView.findViewById<ImageButton>(R.id.addViewBtn)
        val voiceButton = dialogView.findViewById<ImageButton>(R.id.voiceViewBtn)
        val deleteButton = dialogView.findViewById<ImageView>(R.id.deleteImageButton)
        val notePanel = dialogView.findViewById<NestedScrollView>(R.id.nestedPanel)
        val noteEmptyPanel = dialogView.findViewById<ScrollView>(R.id.nothingPanelPoint)
        val panelRelative = dialogView.findViewById<LinearLayout>(R.id.koapRelative)

        // Initial state: the details panel is visible and the notes panel is hidden, until the
        // note button is pressed.
        panelRelative.visibility = View.VISIBLE
        notePanel.visibility = View.GONE
        starImage.visibility = View.VISIBLE
        noteImageButton.visibility = View.VISIBLE

        // Fills the note-count badge next to the note button before any notes mode is entered.
        setNoteCount(contentSend.guid, noteCountText)

        if (searchSend != "") {
            val search = ServiceClass.replaceSearchHardHTML(searchSend, contentSend.name, true)
            ServiceClass.setUnSpannableTextViewHTML(headText, "Статья $search")
        } else {
            headText.text = "Статья ${contentSend.name}"
        }

        // The flag overload of Html.fromHtml exists only from API 24, so older devices use the
        // deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            panelText.text = Html.fromHtml(contentSend.shortResult, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            panelText.text = Html.fromHtml(contentSend.shortResult)
        }

        // itemType picks the summary background: "SOFT" gives green, "HARD" gives red, and any
        // other value, including an empty one, gives white.
        when (contentSend.itemType) {
            "SOFT" -> {
                panelText.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.disableGreenColor
                    )
                )
            }
            "HARD" -> {
                panelText.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.disableRedColor
                    )
                )
            }
            else -> {
                panelText.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.disableWhiteColor
                    )
                )
            }
        }
        panelText.textSize = textSize

        if (searchSend != "") {
            val search = ServiceClass.replaceSearchHardHTML(searchSend, contentSend.data, true)
            ServiceClass.setUnSpannableTextViewHTML(penaltyNameText, search)
        } else {
            penaltyNameText.text = contentSend.data
        }

        penaltyNameText.textSize = textSize

        if (searchSend != "") {
            val search =
                ServiceClass.replaceSearchHardHTML(searchSend, contentSend.fullResult, true)
            ServiceClass.setUnSpannableTextViewHTML(penaltyDataText, search)
        } else {
            penaltyDataText.text = contentSend.fullResult
        }
        penaltyDataText.textSize = textSize

        // The star icon starts from the stored flag so the dialog opens matching the database.
        if (isFavorite) {
            starImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.svg_favorite, null))
        } else {
            starImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.svg_unfavorite, null))
        }

        // Writes the inverse of the current flag. On success, the icon and toast are chosen from
        // the old value before it is flipped. Example: isFavorite false, so
        // setFavoritePenalty(true) runs; on success the favorite icon and the "added" toast are
        // shown, then isFavorite becomes true. On failure nothing changes except the error toast.
        starImage.setOnClickListener {
            val isFavoriteMode = !isFavorite
            val setResult = DBServiceClass.setFavoritePenalty(
                isFavoriteMode,
                requireActivity().applicationContext,
                (contentSend.guid)
            )
            if (setResult) {
                if (isFavorite) {
                    starImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.svg_unfavorite, null))
                    Toast.makeText(requireActivity(), "Штраф убран из избранного", Toast.LENGTH_SHORT).show()
                } else {
                    starImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.svg_favorite, null))
                    Toast.makeText(requireActivity(), "Штраф добавлен в избранное", Toast.LENGTH_SHORT).show()
                }

                isFavorite = !isFavorite
                // Keeps the argument object in step with isFavorite, so it matches the flag later
                // in this dialog.
                contentSend.isFavorite = isFavorite
                starListeners?.onEmptyEvent()
            } else {
                Toast.makeText(requireActivity(), "Возникла ошибка при сохранении", Toast.LENGTH_SHORT).show()
            }
        }

        // Enters notes mode by swapping header controls and panels, then loads the note list
        // without firing the boolean listener.
        noteImageButton.setOnClickListener {
            // Установка режима редактирования заметок
            isEditMode = true

            backImageButton.visibility = View.VISIBLE
            noteImageButton.visibility = View.GONE
            starImage.visibility = View.GONE
            penaltySmallName.visibility = View.VISIBLE
            noteCountText.visibility = View.GONE
            deleteButton.visibility = View.VISIBLE
            panelRelative.visibility = View.GONE
            notePanel.visibility = View.VISIBLE
            // penaltySmallName holds the article title so that the back button can restore the
            // header from it.
            penaltySmallName.text = "Статья ${contentSend.name}"
            headText.text = "Мои заметки"
            addPanel.visibility = View.VISIBLE
            addEdit?.text?.clear()

            // Показать все заметки
            setNotesData(contentSend.guid, noteText, notePanel, noteEmptyPanel, false)
        }

        // Leaves notes mode. The badge is recounted because notes may have been added or deleted
        // while the notes view was open.
        backImageButton.setOnClickListener {
            // Сброс режима редактирования заметок
            isEditMode = false
            backImageButton.visibility = View.GONE
            noteImageButton.visibility = View.VISIBLE
            starImage.visibility = View.VISIBLE
            penaltySmallName.visibility = View.GONE
            deleteButton.visibility = View.GONE
            notePanel.visibility = View.GONE
            panelRelative.visibility = View.VISIBLE
            setNoteCount(contentSend.guid, noteCountText)
            // The header gets back the plain title stored when notes mode opened, set as text, not
            // as highlighted HTML.
            headText.text = penaltySmallName.text
            addPanel.visibility = View.GONE
            addEdit?.text?.clear()

            // Скрываем панель пустых заметок
            noteEmptyPanel.visibility = View.GONE
            // Hides the keyboard that may still be open from typing a note.
            val imm: InputMethodManager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(addEdit?.windowToken, 0)
        }

        // Blank or whitespace-only input is ignored. Otherwise the trimmed text is saved under the
        // penalty guid with a null last argument, while the undo path passes a stored dateAdd in
        // that position.
        addButton.setOnClickListener {
            if (addEdit?.text.toString().trim() == "") return@setOnClickListener

            val guid = contentSend.guid
            val saveNote = DBServiceClass.saveNote(
                requireActivity().applicationContext,
                addEdit?.text.toString().trim(),
                ProgramArticleEnum.PENALTY,
                guid,
                null
            )

            if (saveNote) {
                Toast.makeText(requireActivity(), "Новая заметка добавлена", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireActivity(), "Ошибка сохранения данных", Toast.LENGTH_SHORT).show()
            }

            // The list is reloaded even when the save failed. Passing true lets setNotesData
            // report a change from no notes to one note.
            setNotesData(contentSend.guid, noteText, notePanel, noteEmptyPanel, true)
            addEdit?.text?.clear()
            val imm: InputMethodManager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(addEdit?.windowToken, 0)

            // A new note ends the undo window, so the delete button returns to delete mode. The
            // old snapshot stays in noteClasses until the next delete replaces it.
            isDeleted = false
            deleteButton.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.svg_delete,
                    null
                )
            )

            addListeners?.onEmptyEvent()
        }

        // Launches the system speech recognizer in free-form mode. If no app can handle the
        // intent, startActivityForResult throws and a toast is shown instead.
        voiceButton.setOnClickListener {
            try {
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                    putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    )
                }

                startActivityForResult(intent, SPEECH_REQUEST_MODE)
            } catch (e: Exception) {
                val text = getString(R.string.speech_text)
                Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT).show()
            }
        }

        // Two-state button: the first press deletes all notes of this penalty and keeps a
        // snapshot, and the next press restores that snapshot.
        deleteButton.setOnClickListener {
            if (isDeleted) // Сброс удаления
            {
                // An undo press with an empty snapshot does nothing and leaves isDeleted true.
                if (noteClasses.size > 0) {
                    for (item in noteClasses) {
                        // Re-saves each note with its own stored guid and dateAdd, in the
                        // positions where the add path passes the penalty guid and null.
                        DBServiceClass.saveNote(
                            requireActivity().applicationContext,
                            item.data,
                            ProgramArticleEnum.PENALTY,
                            item.guid,
                            item.dateAdd
                        )
                    }
                    Toast.makeText(requireActivity(), "Заметки восстановлены", Toast.LENGTH_SHORT)
                        .show()
                    setNotesData(contentSend.guid, noteText, notePanel, noteEmptyPanel, false)
                    isDeleted = false
                    deleteButton.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.svg_delete,
                            null
                        )
                    )
                    // The snapshot is known to be non-empty here, since nothing clears it before
                    // this check, so the true event always fires on a successful undo.
                    if (noteClasses.size > 0) {
                        booleanListeners?.onBooleanEvent(true)
                    }
                    noteClasses.clear()
                }
            } else {
                // The visibility of the empty panel serves as the "no notes" signal; setNotesData
                // keeps it in step with the database.
                if (noteEmptyPanel.visibility == View.VISIBLE) {
                    Toast.makeText(requireActivity(), "Заметок нет", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                noteClasses.clear()
                // The snapshot must be read before deleteNotes runs, or there would be nothing
                // left to restore.
                noteClasses = DBServiceClass.getNotesForUndo(requireActivity().applicationContext, ProgramArticleEnum.PENALTY, contentSend.guid)
                val delete = DBServiceClass.deleteNotes(requireActivity().applicationContext, ProgramArticleEnum.PENALTY, contentSend.guid)
                if (delete) {
                    Toast.makeText(requireActivity(), "Заметки удалены", Toast.LENGTH_SHORT).show()
                    // The panels are switched by hand instead of reloading, since after a
                    // successful delete the list is known to be empty.
                    isDeleted = true // отмечаем удаление
                    notePanel.visibility = View.GONE
                    noteEmptyPanel.visibility = View.VISIBLE

                    deleteButton.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.svg_undo,
                            null
                        )
                    )
                    // Tells the caller this penalty no longer has notes.
                    booleanListeners?.onBooleanEvent(false)
                } else {
                    Toast.makeText(
                        requireActivity(),
                        "Ошибка удаления данных",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Both buttons get null listeners here. Close keeps the default dismiss, and Share gets
        // its real handler only after the dialog is shown.
        val alert = AlertDialog.Builder(requireActivity())

        alert.setView(dialogView)
        alert.setPositiveButton("Закрыть", null)
        alert.setNeutralButton("Поделиться", null)

        val createAlert = alert.create()

        // getButton only returns the buttons once the dialog is shown. A listener set directly on
        // the button replaces the builder handling, so Share no longer dismisses the dialog.
        createAlert.setOnShowListener {
            val sendButton: Button =
                createAlert.getButton(AlertDialog.BUTTON_NEUTRAL)
            sendButton.setOnClickListener {
                // In notes mode with no notes there is nothing to share.
                if (isEditMode && noteEmptyPanel.visibility == View.VISIBLE) {
                    Toast.makeText(requireActivity(), "Заметок нет", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                val contentData = StringBuilder()
                contentData.append("Статья ${contentSend.name}")
                contentData.appendLine()
                contentData.append(contentSend.data)
                contentData.appendLine()
                contentData.append(contentSend.fullResult)
                contentData.appendLine()
                val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    // Notes mode shares the bullet list currently shown in noteText; otherwise it
                    // shares the article title, description and full result built above.
                    val sendText = if (isEditMode) noteText.text.toString() else contentData.toString()
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    putExtra(Intent.EXTRA_TEXT, sendText)
                }
                val shareIntent = Intent.createChooser(sendIntent, getString(R.string.app_name))
                startActivity(shareIntent)
            }
        }
        return createAlert
    }

    /**
     * Badge rule: the count is shown as is up to 9, anything above becomes "9+", and zero or less
     * hides the badge. Example: 3 shows "3", 12 shows "9+", 0 hides it.
     */
    private fun setNoteCount(guid: String, numberTextView: TextView)
    {
        val count =
            DBServiceClass.getNoteCount(requireActivity().applicationContext, guid, ProgramArticleEnum.PENALTY)
        if (count > 0)
        {
            numberTextView.visibility = View.VISIBLE
            if (count > 9)
                numberTextView.text = "9+"
            else
                numberTextView.text = count.toString()
        }
        else
            numberTextView.visibility = View.GONE
    }

    /**
     * Reloads the notes of this penalty and rebuilds their text as bullets, each followed by a
     * blank line. Example: notes "a" and "b" give "• a", blank, "• b", blank. It then shows either
     * the list panel or the empty panel.
     */
    private fun setNotesData(
        guid: String,
        penaltyNoteData: TextView,
        notePanel: NestedScrollView,
        noteEmptyPanel: ScrollView,
        onEvent: Boolean
    )
    {
        val builder = StringBuilder()
        val notes =
            DBServiceClass.getNotesByGuid(requireActivity().applicationContext, guid, ProgramArticleEnum.PENALTY)
        if (notes.size > 0)
        {
            for (item in notes)
            {
                builder.appendLine("• $item")
                builder.appendLine()
            }

            penaltyNoteData.text = builder.toString()
            // The text size is read from the settings each time, so it follows the current setting
            // whenever the list is reloaded.
            penaltyNoteData.textSize = ServiceClass.getTextSizeSetting(requireContext())
            notePanel.visibility = View.VISIBLE
            noteEmptyPanel.visibility = View.GONE
        }
        else
        {
            notePanel.visibility = View.GONE
            noteEmptyPanel.visibility = View.VISIBLE
        }

        // onEvent is true only from the add path. In that case, exactly one note means the list
        // went from empty to non-empty, and only then is the caller told that notes exist.
        if (notes.size == 1 && onEvent)
        {
            booleanListeners?.onBooleanEvent(true)
        }
    }

    /**
     * Acts only on a successful speech result. A null intent fails at data!!, and an empty result
     * list fails at index 0; both land in the catch block and show the error toast. A null list
     * gives an empty string.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if (requestCode == SPEECH_REQUEST_MODE && resultCode == Activity.RESULT_OK)
        {
            try
            {
                val resultList = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val spokenText = if (resultList == null) "" else resultList[0]
                if (spokenText != null)
                {
                    // The recognized text replaces the field content and does not add to it; the
                    // note is saved only when the add button is pressed.
                    addEdit?.setText(spokenText)
                }
            }
            catch (e: Exception)
            {
                val text = getString(R.string.speech_error)
                Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT).show()
            }
        }
        // super is called for every result, whether or not it was handled here.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
