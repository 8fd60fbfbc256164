/*
 * newInstance stores an UpdateClass in the arguments Bundle as a Serializable. onCreateDialog
 * reads it back, so a dialog recreated by the system still has its data. It then fills
 * UpdateDialogBinding and wraps it in an AlertDialog with one button. The share button sends the
 * title and text as they are displayed through a plain-text chooser.
 */
package ru.valretix.pdd.widgets

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.UpdateClass
import ru.valretix.pdd.databinding.UpdateDialogBinding
import ru.valretix.pdd.services.ServiceClass
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One CHANGES row opened from a DIFFERENT link on the changes screen: its date as the name, its
 * HTML text at the text size setting, share and close.
 */
class UpdateDialog : AppCompatDialogFragment() {
    companion object {
        private const val UPDATE_SEND = "UPDATE_SEND"

        fun newInstance(update: UpdateClass?): UpdateDialog {
            val fragment = UpdateDialog()
            val arguments = Bundle()
            arguments.putSerializable(UPDATE_SEND, update)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = UpdateDialogBinding.inflate(requireActivity().layoutInflater)
        // A missing argument, for example from newInstance(null), gives an empty UpdateClass
        // instead of a failure.
        val update = requireArguments().getSerializable(UPDATE_SEND) as UpdateClass? ?: UpdateClass()
        val textSize = ServiceClass.getTextSizeSetting(requireContext())

        val date = update.dateUpdate
        // A date of 1 March 2023 gives "Изменения от 01.03.2023", and without a date only
        // "Изменения" is shown.
        binding.updateDialogName.text = if (date != null)
            "Изменения от " + SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date)
        else "Изменения"
        binding.updateDialogName.textSize = textSize
        ServiceClass.setUnSpannableTextViewHTML(binding.updateDialogData, update.data)
        binding.updateDialogData.textSize = textSize

        binding.shareImageButton.setOnClickListener {
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                // The text is read back from the views, so it matches what is displayed. Appending
                // it to a String keeps the characters and drops any spans.
                putExtra(Intent.EXTRA_TEXT, binding.updateDialogName.text.toString() + "\n" + binding.updateDialogData.text)
            }
            startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)))
        }

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(binding.root)
        // With a null listener the button only dismisses the dialog.
        builder.setPositiveButton("Закрыть", null)
        return builder.create()
    }
}
