/*
 * Edits one saved note in a dialog and writes the change back to the database. newInstance packs
 * the NoteClass into the fragment arguments, and onCreateDialog reads it back, fills the date,
 * text and heading views, and wires up the share, voice and save actions. Voice input starts the
 * system speech recognizer, and onActivityResult puts the recognized phrase into the text field
 * held in noteDataLink. Saving goes through DBServiceClass, updates the same NoteClass object in
 * place, calls the listener set by setOnNoteChangeListeners and closes the dialog.
 */
package ru.valretix.pdd.widgets

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import java.text.DateFormat
import java.util.Calendar
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.services.DBServiceClass

class NoteDialog : AppCompatDialogFragment() {
    /**
     * Optional callback fired after a successful save; if it is null, no one is notified.
     */
    private var noteListeners: OnEmptyListener? = null
    /**
     * Keeps the text field built in onCreateDialog so that onActivityResult, which runs outside
     * that method, can write recognized speech into it; it stays null until the dialog has been
     * created.
     */
    private var noteDataLink: EditText? = null

    fun setOnNoteChangeListeners(value: OnEmptyListener) {
        noteListeners = value
    }

    companion object {
        private const val SPEECH_REQUEST_MODE = 101
        private const val CONTENT_SEND = "CONTENT_SEND"

        /**
         * The note travels as a Serializable argument, so onCreateDialog must cast it back.
         * Building the fragment through the plain constructor leaves no arguments, and
         * requireArguments would then throw.
         */
        fun newInstance(contentSend: NoteClass): NoteDialog {
            val noteDialog = NoteDialog()
            noteDialog.retainInstance = true
            val args = Bundle()
            args.putSerializable(CONTENT_SEND, contentSend)
            noteDialog.arguments = args
            return noteDialog
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val contentSend = requireArguments().getSerializable(CONTENT_SEND)
        val view: View = inflater.inflate(R.layout.note_dialog, null)
        val noteTime: TextView = view.findViewById(R.id.noteDialogTime)
        val noteData: EditText = view.findViewById(R.id.noteEditText)
        noteDataLink = noteData
        val noteName: TextView = view.findViewById(R.id.noteSmallDialogName)
        val shareData: ImageView = view.findViewById(R.id.shareNoteButton)
        val voiceData: ImageView = view.findViewById(R.id.voiceNoteButton)

        val defDate: DateFormat = DateFormat.getDateTimeInstance()

        // This cast smart-casts contentSend to NoteClass for the rest of the method, including the
        // save listener below.
        noteTime.text = defDate.format((contentSend as NoteClass).dateAdd)
        noteData.setText(contentSend.originalData)
        if (contentSend.isGlobal) {
            noteName.text = "Общая заметка"
        } else {
            noteName.text = contentSend.noteHead
        }
        shareData.setOnClickListener {
            val text = noteData.text.toString().trim()
            // Only the trimmed text is checked, so a note of nothing but whitespace is refused,
            // but the untrimmed text is what gets shared.
            if (text == "") {
                Toast.makeText(
                    requireActivity(),
                    "Текст заметки пуст",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            val shareBody = noteData.text.toString()
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            share.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(share, getString(R.string.app_name)))
        }
        voiceData.setOnClickListener {
            // startActivityForResult throws when no installed app handles the recognition intent;
            // the catch turns that into a hint toast. A successful result arrives in
            // onActivityResult under SPEECH_REQUEST_MODE.
            try {
                val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                speechIntent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                startActivityForResult(speechIntent, SPEECH_REQUEST_MODE)
            } catch (ex: Exception) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.speech_text),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        val builder =
            AlertDialog.Builder(requireActivity())
        builder.setView(view)
        builder.setPositiveButton("Закрыть", null)
        builder.setNeutralButton("Сохранить", null)
        val alertDialog: AlertDialog = builder.create()
        // The save button's listener is replaced once shown so the dialog stays open on errors
        alertDialog.setOnShowListener {
            // getButton is only usable once the dialog exists and is shown, which is why this
            // lookup runs inside the show listener.
            val button: android.widget.Button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
            button.setOnClickListener {
                val text = noteData.text.toString().trim()
                if (text == "") {
                    Toast.makeText(
                        this@NoteDialog.requireActivity(),
                        "Текст заметки пуст",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }

                // One timestamp serves both the SQLite column and, on success, the note's new
                // dateAdd, so the shown time matches the stored one.
                val date = Calendar.getInstance().time
                val datetimeForSQLite: String =
                    DBServiceClass.convertDateForSQLite(date)

                val txt: String = noteData.text.toString().trim()

                val result: Boolean = DBServiceClass.updateNote(
                    this@NoteDialog.requireActivity().applicationContext,
                    contentSend.id, txt, datetimeForSQLite
                )

                // On failure contentSend is left untouched and the dialog stays open, so the user
                // can retry.
                if (result) {
                    // contentSend is the object passed to newInstance, so these changes reach
                    // every holder of that reference. For example, saving "abc" sets data and
                    // searchData to "• abc".
                    contentSend.dateAdd = date
                    contentSend.originalData = txt
                    contentSend.data = "• " + contentSend.originalData
                    contentSend.searchData = contentSend.data
                    noteData.setText(contentSend.originalData)
                    val defDate: DateFormat = DateFormat.getDateTimeInstance()
                    noteTime.text = defDate.format(date)
                    // The listener runs before dismiss, so its handler can refresh the UI while
                    // this fragment is still attached.
                    noteListeners?.onEmptyEvent()
                    Toast.makeText(
                        this@NoteDialog.requireActivity(),
                        "Заметка изменена",
                        Toast.LENGTH_SHORT
                    ).show()
                    this@NoteDialog.dismiss()
                } else {
                    Toast.makeText(
                        this@NoteDialog.requireActivity(),
                        "Ошибка сохранения заметки!",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
        }
        return alertDialog
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and cancelled recognition skip straight to the super call.
        if (requestCode == SPEECH_REQUEST_MODE && resultCode == Activity.RESULT_OK) {
            try {
                val spokenText = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                // Only the first hypothesis is used. An empty list makes the index throw, which
                // lands in the catch and shows the error toast.
                val spokenTxt = if (spokenText == null) "" else spokenText[0]
                if (spokenTxt != null) {
                    // The spoken text replaces the whole field rather than being appended. For
                    // example, existing "buy milk" plus spoken "call home" leaves just "call
                    // home".
                    noteDataLink?.setText(spokenTxt)
                }
            } catch (ex: java.lang.Exception) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.speech_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
