/*
 * Shows a read-only information dialog. onCreateDialog inflates the info_dialog layout into an
 * AlertDialog with a fixed title and one close button; its null listener lets the AlertDialog's
 * own default handling dismiss it.
 */
package ru.valretix.pdd.widgets

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import ru.valretix.pdd.R

class InfoPenaltyDialog : AppCompatDialogFragment() {
    companion object {
        fun newInstance(): InfoPenaltyDialog {
            return InfoPenaltyDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.info_dialog, null)

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(view)
        builder.setTitle("Информация")
        builder.setPositiveButton("Закрыть", null)

        return builder.create()
    }
}
