/*
 * Dialog fragment for writing a general note for one of three sections and saving it through
 * DBServiceClass. The section number arrives as the CONTENT_SEND argument set by newInstance and
 * is passed on to saveGlobalNote. A microphone button starts the system speech recognizer, and
 * onActivityResult writes the recognized text into the note field through noteDataLink. A
 * successful save notifies the registered listener and dismisses the dialog.
 */
package ru.valretix.pdd.widgets

import android.app.Activity
import android.app.Dialog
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

import java.util.Calendar

import ru.valretix.pdd.R
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.services.DBServiceClass

class AddDialog : AppCompatDialogFragment() {
    /**
     * Invoked after a successful save; while null, the notification is skipped.
     */
    private var addListeners: OnEmptyListener? = null
    /**
     * Holds the field built in onCreateDialog so onActivityResult can reach it; it is null before
     * the dialog is built.
     */
    private var noteDataLink: EditText? = null

    fun setOnNoteAddListeners(value: OnEmptyListener) {
        this.addListeners = value
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        val view: View = inflater.inflate(R.layout.add_dialog, null)
        // requireArguments throws if the fragment was created without arguments, for example not
        // through newInstance.
        val content_send: Int = requireArguments().getInt(CONTENT_SEND)
        val noteHead: TextView = view.findViewById(R.id.noteAddHead)
        val noteName: TextView = view.findViewById(R.id.noteAddName)
        val noteData: EditText = view.findViewById(R.id.noteAddData)
        noteDataLink = noteData
        val voiceNoteAdd: ImageView = view.findViewById(R.id.voiceAddButton)
        noteHead.text = "Общая заметка"
        // Only 0, 1 and 2 get a section label; other values leave the layout's default text.
        when (content_send) {
            0 -> noteName.text = "Раздел «ПРАВИЛА»"
            1 -> noteName.text = "Раздел «ЗНАКИ»"
            2 -> noteName.text = "Раздел «ШТРАФЫ»"
        }
        voiceNoteAdd.setOnClickListener {
            // If no app handles the recognition intent, starting it throws and a short message is
            // shown instead.
            try {
                // выполнить запрос на распознавание
                val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                speechIntent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                startActivityForResult(
                    speechIntent,
                    SPEECH_REQUEST_MODE
                )
            } catch (e: java.lang.Exception) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.speech_text),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        builder.setView(view)
        builder.setPositiveButton("Закрыть", null)
        builder.setNeutralButton("Добавить", null)
        val dialog = builder.create()
        // The Add handler is installed after showing, replacing the builder's default that always
        // closes the dialog, so blank text keeps the dialog open. Close keeps the default and just
        // dismisses.
        dialog.setOnShowListener { dialogInterface ->
            val button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            button.setOnClickListener {
                // Text is trimmed first, so input made only of spaces counts as empty.
                if (noteData.text.toString().trim() == "") {
                    Toast.makeText(requireActivity(), "Текст заметки пуст", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    val date = Calendar.getInstance().time
                    val text = noteData.text.toString().trim()
                    if (DBServiceClass.saveGlobalNote(
                            requireActivity().applicationContext,
                            text,
                            content_send,
                            date
                        )
                    ) {
                        addListeners?.onEmptyEvent()
                        dialog.dismiss()
                        Toast.makeText(
                            requireActivity(),
                            "Заметка добавлена",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else Toast.makeText(
                        requireActivity(),
                        "Ошибка сохранения заметки!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        return dialog
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val str: String?
        // при удачном распознавании
        if (requestCode == SPEECH_REQUEST_MODE && resultCode == Activity.RESULT_OK) {
            try {
                val result = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                // The first candidate replaces the whole field text, and a null list clears the
                // field. Null data or an empty list throws, and the catch shows the error message.
                str = if (result == null) "" else result[0]
                // получено распознанное слово
                if (str != null) {
                    if (noteDataLink != null) noteDataLink!!.setText(str)
                }
            } catch (e: java.lang.Exception) {
                Toast.makeText(requireActivity(), getString(R.string.speech_error), Toast.LENGTH_SHORT).show()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val CONTENT_SEND = "CONTENT_SEND"
        private const val SPEECH_REQUEST_MODE = 101
        fun newInstance(contentSend: Int): AddDialog {
            val args = Bundle()
            val fragment = AddDialog()
            // Retaining the instance keeps the fragment object, with its listener and field,
            // across activity recreation.
            fragment.retainInstance = true
            args.putInt(CONTENT_SEND, contentSend)
            fragment.arguments = args
            return fragment
        }
    }
}
