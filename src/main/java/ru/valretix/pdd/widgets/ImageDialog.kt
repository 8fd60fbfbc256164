/*
 * Shows one or more road signs or markings in a dialog, with each item's asset images, its name
 * and description, and optional highlighting of the search text. The host builds the dialog with
 * newInstance, and onCreateDialog reads those arguments back. When exactly one item is passed, the
 * dialog also lets the user toggle it as a favorite, shows a note-count badge, and opens a notes
 * mode. In notes mode the user can add notes by typing or by voice, share them, and delete them
 * with a one-step undo. The fields isFavorite, isEditMode, isDeleted and noteClasses carry that
 * state between click listeners. Speech results come back through onActivityResult into addEdit,
 * and the optional host listeners are called after star, add, delete and restore actions.
 */
package ru.valretix.pdd.widgets

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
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
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.classes.SignDataClass
import ru.valretix.pdd.enums.ProgramArticleEnum
import ru.valretix.pdd.listeners.OnBooleanListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

class ImageDialog : AppCompatDialogFragment() {
    /**
     * Kept as a field rather than a local so that onActivityResult can put recognised speech into
     * it; it stays null until onCreateDialog runs.
     */
    private var addEdit: EditText? = null
    /**
     * Mirrors the stored favorite flag for the single shown item; it is flipped only after
     * setFavoriteSign reports success.
     */
    private var isFavorite = false
    /**
     * True between a successful delete and either an undo or a new note. It decides whether the
     * delete button deletes or restores, and its icon switches between svg_delete and svg_undo to
     * match.
     */
    private var isDeleted = false
    private var booleanListeners: OnBooleanListeners? = null
    /**
     * True while notes mode is shown; the share listener reads it.
     */
    private var isEditMode = false
    private var addListeners: OnEmptyListener? = null
    private var starListeners: OnEmptyListener? = null
    /**
     * Snapshot of the notes taken just before they are deleted, so the undo can save them again;
     * it is cleared after a restore.
     */
    private var noteClasses: MutableList<NoteClass> = ArrayList()

    /**
     * Each host listener is optional: it is stored here and called only when it is non-null.
     */
    fun setOnStarClickListeners(value: OnEmptyListener) {
        starListeners = value
    }

    /**
     * This listener receives false after notes are deleted, and true after a restore or when an
     * add leaves exactly one note.
     */
    fun setOnBooleanListeners(value: OnBooleanListeners) {
        booleanListeners = value
    }

    fun setOnAddNoteListeners(value: OnEmptyListener) {
        addListeners = value
    }

    /**
     * Builds the view from R.layout.image_dialog. The single-item branch wires up favorites and
     * notes, while the other branch only sets a range title. Then every item's images and texts
     * are appended to dataLayout, and the view is wrapped in an AlertDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val dialogView = requireActivity().layoutInflater.inflate(R.layout.image_dialog, null)
        val signDataList = requireArguments().getSerializable(CONTENT_SEND)
        val type = requireArguments().getString(CONTENT_TYPE, "")
        val search = requireArguments().getString(SEARCH_SEND, "")
        val starImg = dialogView.findViewById<ImageView>(R.id.starImageButton)
        val shareImg = dialogView.findViewById<ImageView>(R.id.shareImageButton)
        val imageName = dialogView.findViewById<TextView>(R.id.pointImageName)
        val smallImageName = dialogView.findViewById<TextView>(R.id.pointSmallDialogName)
        val noActualText = dialogView.findViewById<TextView>(R.id.noActualTextDialog)
        val dataLayout = dialogView.findViewById<LinearLayout>(R.id.dataImageLayout)
        val noteTV = dialogView.findViewById<TextView>(R.id.pointDialogData)
        val notesImg = dialogView.findViewById<ImageView>(R.id.noteImageButton)
        val backImg = dialogView.findViewById<ImageView>(R.id.backImageButton)
        val numberView = dialogView.findViewById<TextView>(R.id.numberTextView)
        val addPanel = dialogView.findViewById<RelativeLayout>(R.id.noteAddPanel)
        addEdit = dialogView.findViewById(R.id.addTextView)
        val addBtn = dialogView.findViewById<ImageButton>(R.id.addViewBtn)
        val voiceBtn = dialogView.findViewById<ImageButton>(R.id.voiceViewBtn)
        val delImg = dialogView.findViewById<ImageView>(R.id.deleteImageButton)
        val notesPanel = dialogView.findViewById<NestedScrollView>(R.id.nestedPanel)
        val notePanelPoint = dialogView.findViewById<ScrollView>(R.id.nothingPanelPoint)
        dataLayout.visibility = View.VISIBLE
        noteTV.visibility = View.GONE
        // The argument is cast to a list without checking its elements; each element is later cast
        // to SignDataClass, so the bundle must come from newInstance.
        val list = signDataList as List<*>
        if (list.size == 1) {
            starImg.visibility = View.VISIBLE
            notesImg.visibility = View.VISIBLE
            // Notes and the badge are keyed by the guid of the record looked up by name and type,
            // or by an empty string if none is found. Favorites use signData.guid directly.
            val signClass = DBServiceClass.getSignByName(requireActivity().applicationContext, list[0].toString(), type)
            val guid = signClass?.guid ?: ""
            setNoteCount(guid, numberView)
            val signData = list[0] as SignDataClass
            isFavorite = DBServiceClass.isSignFavorite(requireContext(), signData.guid)
            if (isFavorite) {
                starImg.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_favorite, null))
            } else {
                starImg.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_unfavorite, null))
            }
            // Any type other than the SIGN_TYPE string resource is titled as a marking.
            if (signData.type == getString(R.string.SIGN_TYPE)) {
                imageName.text = "Знак ${signData.name}"
            } else {
                imageName.text = "Разметка ${signData.name}"
            }
            // Writes the negated flag. On success, the icon and toast follow the old value before
            // it is flipped: for example, with isFavorite false, a save of true shows svg_favorite
            // and the "added" toast, and isFavorite becomes true. The star listener fires even
            // when saving fails.
            starImg.setOnClickListener {
                if (DBServiceClass.setFavoriteSign(!isFavorite, requireContext(), signData.guid)) {
                    if (isFavorite) {
                        starImg.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_unfavorite, null))
                        if (signData.type == getString(R.string.SIGN_TYPE)) {
                            Toast.makeText(requireActivity(), "Знак убран из избранного", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(requireActivity(), "Разметка убрана из избранного", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        starImg.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_favorite, null))
                        if (signData.type == getString(R.string.SIGN_TYPE)) {
                            Toast.makeText(requireActivity(), "Знак добавлен в избранное", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(requireActivity(), "Разметка добавлена в избранное", Toast.LENGTH_SHORT).show()
                        }
                    }
                    isFavorite = !isFavorite
                } else {
                    Toast.makeText(requireActivity(), "Возникла ошибка при сохранении", Toast.LENGTH_SHORT).show()
                }
                if (starListeners != null) starListeners!!.onEmptyEvent()
            }
            // A red banner appears only for items no longer in force; its wording depends on
            // whether the item is a sign.
            if (!signData.isActual) {
                if (signData.type == requireContext().getString(R.string.SIGN_TYPE)) {
                    noActualText.text = "ЗНАК ИСКЛЮЧЁН ИЗ ПДД"
                } else {
                    noActualText.text = "РАЗМЕТКА ИСКЛЮЧЕНА ИЗ ПДД"
                }
                noActualText.visibility = View.VISIBLE
            } else {
                noActualText.visibility = View.GONE
            }
            // Switches to notes mode by hiding the images, star and badge, and by showing the
            // notes text, the delete button and the add panel. The title is copied into
            // smallImageName before being replaced, which lets the back button restore it.
            notesImg.setOnClickListener {
                isEditMode = true
                backImg.visibility = View.VISIBLE
                notesImg.visibility = View.GONE
                starImg.visibility = View.GONE
                smallImageName.visibility = View.VISIBLE
                numberView.visibility = View.GONE
                delImg.visibility = View.VISIBLE
                dataLayout.visibility = View.GONE
                noteTV.visibility = View.VISIBLE
                smallImageName.text = imageName.text
                imageName.text = "Мои заметки"
                addPanel.visibility = View.VISIBLE
                addEdit?.text?.clear()
                setNotesData(guid, noteTV, notesPanel, notePanelPoint, false)
                shareImg.visibility = View.VISIBLE
                // The share listener is set again each time notes mode opens, replacing the
                // earlier one. It shares the current notes text through a chooser unless the "no
                // notes" placeholder is showing.
                shareImg.setOnClickListener {
                    if (!isEditMode || notePanelPoint.visibility != View.VISIBLE) {
                        val sharingIntent = Intent(Intent.ACTION_SEND)
                        sharingIntent.type = "text/plain"
                        val shareBody = noteTV.text.toString()
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                        startActivity(Intent.createChooser(sharingIntent, getString(R.string.app_name)))
                    } else {
                        Toast.makeText(requireActivity(), "Заметок нет", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Leaves notes mode by reversing every visibility change. It refreshes the badge,
            // since notes may have been added or deleted, and hides the keyboard.
            backImg.setOnClickListener {
                isEditMode = false
                backImg.visibility = View.GONE
                notesImg.visibility = View.VISIBLE
                starImg.visibility = View.VISIBLE
                smallImageName.visibility = View.GONE
                delImg.visibility = View.GONE
                noteTV.visibility = View.GONE
                dataLayout.visibility = View.VISIBLE
                setNoteCount(guid, numberView)
                imageName.text = smallImageName.text
                addPanel.visibility = View.GONE
                addEdit?.text?.clear()
                notesPanel.visibility = View.VISIBLE
                notePanelPoint.visibility = View.GONE
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(addEdit?.windowToken, 0)
                shareImg.visibility = View.GONE
            }
            // Input that is blank after trimming is ignored. A new note is saved with null as the
            // last argument, whereas a restore passes the note's original dateAdd.
            addBtn.setOnClickListener {
                if ("${addEdit?.text}".trim() == "") return@setOnClickListener
                if (DBServiceClass.saveNote(requireActivity().applicationContext, "${addEdit?.text}".trim(), ProgramArticleEnum.SIGN, guid, null)) {
                    Toast.makeText(requireActivity(), "Новая заметка добавлена", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireActivity(), "Ошибка сохранения данных", Toast.LENGTH_SHORT).show()
                }
                // generateEvent is true only here, so the boolean listener can fire when this add
                // leaves exactly one note.
                setNotesData(guid, noteTV, notesPanel, notePanelPoint, true)
                addEdit?.text?.clear()
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(addEdit?.windowToken, 0)
                // Adding a note cancels any pending undo and resets the icon to delete. The old
                // snapshot stays in noteClasses until the next delete replaces it.
                isDeleted = false
                delImg.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_delete, null))
                if (addListeners != null) addListeners!!.onEmptyEvent()
            }
            // Starts the platform speech recogniser; the answer arrives in onActivityResult under
            // SPEECH_REQUEST_MODE. If launching throws, a toast is shown instead.
            voiceBtn.setOnClickListener {
                try {
                    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    startActivityForResult(intent, SPEECH_REQUEST_MODE)
                } catch (e: Exception) {
                    Toast.makeText(requireActivity(), getString(R.string.speech_text), Toast.LENGTH_SHORT).show()
                }
            }
            // Acts as a toggle: when isDeleted is true it restores the snapshot, and otherwise it
            // deletes all notes for the guid.
            delImg.setOnClickListener {
                if (isDeleted) {
                    // Every snapshot note is saved again with its stored guid and dateAdd. An
                    // empty snapshot does nothing and leaves isDeleted true.
                    if (noteClasses.size > 0) {
                        for (nc in noteClasses) {
                            DBServiceClass.saveNote(requireActivity().applicationContext, nc.data, ProgramArticleEnum.SIGN, nc.guid, nc.dateAdd)
                        }
                        Toast.makeText(requireActivity(), "Заметки восстановлены", Toast.LENGTH_SHORT).show()
                        setNotesData(guid, noteTV, notesPanel, notePanelPoint, false)
                        isDeleted = false
                        delImg.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_delete, null))
                        if (noteClasses.size > 0 && booleanListeners != null) booleanListeners!!.onBooleanEvent(true)
                        noteClasses.clear()
                    }
                } else {
                    // The visible placeholder means there are no notes, so there is nothing to
                    // delete.
                    if (notePanelPoint.visibility == View.VISIBLE) {
                        Toast.makeText(requireActivity(), "Заметок нет", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    noteClasses.clear()
                    // The snapshot must be read before deleteNotes runs, or there would be nothing
                    // to undo. If the delete fails, the snapshot is kept but isDeleted stays
                    // false.
                    noteClasses = DBServiceClass.getNotesForUndo(requireActivity().applicationContext, ProgramArticleEnum.SIGN, guid)
                    if (DBServiceClass.deleteNotes(requireActivity().applicationContext, ProgramArticleEnum.SIGN, guid)) {
                        Toast.makeText(requireActivity(), "Заметки удалены", Toast.LENGTH_SHORT).show()
                        isDeleted = true
                        notesPanel.visibility = View.GONE
                        notePanelPoint.visibility = View.VISIBLE
                        delImg.setImageDrawable(ResourcesCompat.getDrawable(requireContext().resources, R.drawable.svg_undo, null))
                        if (booleanListeners != null) booleanListeners!!.onBooleanEvent(false)
                    } else {
                        Toast.makeText(requireActivity(), "Ошибка удаления данных", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } else {
            // With several items there are no favorites or notes. INVISIBLE, unlike GONE, keeps
            // the space taken by the delete button.
            starImg.visibility = View.GONE
            notesImg.visibility = View.GONE
            numberView.visibility = View.GONE
            delImg.visibility = View.INVISIBLE
            // The title spans the first and last names: for example, first "1.1" and last "1.5" of
            // sign type give "Знаки 1.1 - 1.5". An empty list keeps the layout's default title,
            // and a type that is neither sign nor marking gets a generic title.
            if (list.size != 0) {
                val firstS = (list.first() as SignDataClass).name
                val lastS = (list.last() as SignDataClass).name
                val strR = "$firstS - $lastS"
                if (type == getString(R.string.SIGN_TYPE)) {
                    imageName.text = "Знаки $strR"
                } else if (type == getString(R.string.MARK_TYPE)) {
                    imageName.text = "Разметка $strR"
                } else {
                    imageName.text = "Знаки и разметка"
                }
            }
        }
        // Every item, whether one or many, gets its images followed by its text blocks, in list
        // order.
        for (sd in list) {
            val signDataClass = sd as SignDataClass
            try {
                // Without a collection, one image is loaded from folder/name.png. Otherwise the
                // collection is split on ";" and each part names a file: for example, "a;b" of
                // sign type loads signs/a.png and signs/b.png.
                if (signDataClass.signCollection == null || signDataClass.signCollection == "") {
                    val imageView = ImageView(requireContext())
                    val folder = if (signDataClass.type == getString(R.string.SIGN_TYPE)) "signs" else "marks"
                    val asset = requireContext().assets.open("$folder/${signDataClass.name}.png")
                    // use closes the asset stream. If decoding returns null, the view has no
                    // drawable and is skipped.
                    val bmp = asset.use { BitmapFactory.decodeStream(it) }
                    imageView.setImageBitmap(bmp)
                    if (imageView.drawable != null) {
                        val lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // Converts 16 dp to pixels with rounding: at density 2.0 the margin is
                        // 32.5, which truncates to 32. Width and height, by contrast, are a fixed
                        // 200 pixels.
                        lParams.setMargins(0, (16 * requireContext().resources.displayMetrics.density + 0.5f).toInt(), 0, 0)
                        lParams.width = 200
                        lParams.height = 200
                        lParams.gravity = Gravity.CENTER_HORIZONTAL
                        imageView.layoutParams = lParams
                        dataLayout.addView(imageView)
                    }
                } else {
                    for (coll in signDataClass.signCollection!!.split(";")) {
                        val imageView = ImageView(requireContext())
                        val folder = if (signDataClass.type == getString(R.string.SIGN_TYPE)) "signs" else "marks"
                        val asset = requireContext().assets.open("$folder/$coll.png")
                        val bmp = asset.use { BitmapFactory.decodeStream(it) }
                        imageView.setImageBitmap(bmp)
                        if (imageView.drawable != null) {
                            val lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            lParams.setMargins(0, (16 * requireContext().resources.displayMetrics.density + 0.5f).toInt(), 0, 0)
                            lParams.width = 200
                            lParams.height = 200
                            lParams.gravity = Gravity.CENTER_HORIZONTAL
                            imageView.layoutParams = lParams
                            dataLayout.addView(imageView)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("PDD", "Ошибка загрузки знака или разметки", e)
            }
            val textView = TextView(requireContext())
            // The text is the name, followed by ". " and data when data is non-null: for example,
            // name "2.1" with data "X" gives "2.1. X".
            val str = "${signDataClass.name}${if (signDataClass.data == null) "" else ". ${signDataClass.data}"}"
            // A non-empty search string makes ServiceClass mark the matches as HTML; otherwise
            // plain text is set.
            if (search != "") {
                ServiceClass.setUnSpannableTextViewHTML(textView, ServiceClass.replaceSearchHardHTML(search, str, true))
            } else {
                textView.text = str
            }
            textView.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
            textView.textSize = ServiceClass.getTextSizeSetting(requireContext())
            textView.gravity = Gravity.CENTER_HORIZONTAL
            // 8 dp margins on all sides, using the same rounding as the image margin.
            val dps = (8 * requireContext().resources.displayMetrics.density + 0.5f).toInt()
            val adParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adParams.setMargins(dps, dps, dps, dps)
            textView.layoutParams = adParams
            dataLayout.addView(textView)
            // The optional extra info is rendered through toString, with the regular font and no
            // margins.
            signDataClass.advancedInfo?.let {
                val textView2 = TextView(requireContext())
                if (search != "") {
                    ServiceClass.setUnSpannableTextViewHTML(textView2, ServiceClass.replaceSearchHardHTML(search, it.toString(), true))
                } else {
                    textView2.text = it.toString()
                }
                textView2.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto)
                textView2.textSize = ServiceClass.getTextSizeSetting(requireContext())
                textView2.gravity = Gravity.CENTER_HORIZONTAL
                dataLayout.addView(textView2)
            }
        }
        // The positive button has no listener, so it only closes the dialog.
        builder.setView(dialogView).setPositiveButton("Закрыть", null)
        return builder.create()
    }

    /**
     * Shows the stored note count for the guid, capped in display: 3 shows "3", 12 shows "9+", and
     * 0 hides the badge.
     */
    private fun setNoteCount(guid: String, number: TextView) {
        val count = DBServiceClass.getNoteCount(requireActivity().applicationContext, guid, ProgramArticleEnum.SIGN)
        if (count > 0) {
            number.visibility = View.VISIBLE
            if (count > 9) {
                number.text = "9+"
            } else {
                number.text = count.toString()
            }
        } else {
            number.visibility = View.GONE
        }
    }

    /**
     * Lists every note as a bullet followed by a blank line: for example, notes "a" and "b" give
     * "• a\n\n• b\n\n". It shows either the notes panel or the "no notes" placeholder, and the
     * share and delete buttons check that placeholder.
     */
    private fun setNotesData(guid: String, signData: TextView, notesPanel: NestedScrollView, notePanelPoint: ScrollView, generateEvent: Boolean) {
        val sb = StringBuilder()
        val data = DBServiceClass.getNotesByGuid(requireActivity().applicationContext, guid, ProgramArticleEnum.SIGN)
        if (data.size > 0) {
            for (dt in data) {
                sb.append("• $dt")
                sb.append('\n')
                sb.append('\n')
            }
            signData.text = sb.toString()
            signData.textSize = ServiceClass.getTextSizeSetting(requireContext())
            notesPanel.visibility = View.VISIBLE
            notePanelPoint.visibility = View.GONE
        } else {
            notesPanel.visibility = View.GONE
            notePanelPoint.visibility = View.VISIBLE
        }
        // Exactly one note after an add means notes have just appeared, so the host is told true;
        // calls with generateEvent false never notify.
        if (data.size == 1 && generateEvent && booleanListeners != null) booleanListeners!!.onBooleanEvent(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful speech requests are handled, and the first recognised phrase replaces
        // the text in addEdit. A null intent or an empty result list throws inside the try and
        // shows the error toast.
        if (requestCode == SPEECH_REQUEST_MODE && resultCode == Activity.RESULT_OK) {
            try {
                val results = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val spokenText = if (results == null) "" else results[0]
                if (spokenText != null && addEdit != null) addEdit!!.setText(spokenText)
            } catch (e: Exception) {
                Toast.makeText(requireActivity(), getString(R.string.speech_error), Toast.LENGTH_SHORT).show()
            }
        }
        // The superclass is called for every request code, including the handled one.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val CONTENT_SEND = "CONTENT_SEND"
        private const val CONTENT_TYPE = "CONTENT_TYPE"
        private const val SEARCH_SEND = "SEARCH_SEND"
        /**
         * Request code that pairs the recogniser launch with its result.
         */
        private const val SPEECH_REQUEST_MODE = 101

        /**
         * Packs the list, type and search text under the keys that onCreateDialog reads back. A
         * null type is read back as the "" default. retainInstance keeps the fragment instance
         * across configuration changes.
         */
        fun newInstance(signDataList: ArrayList<SignDataClass>, type: String?, searchText: String): ImageDialog {
            val args = Bundle()
            val fragment = ImageDialog()
            fragment.retainInstance = true
            args.putSerializable(CONTENT_SEND, signDataList)
            args.putString(CONTENT_TYPE, type)
            args.putString(SEARCH_SEND, searchText)
            fragment.arguments = args
            return fragment
        }
    }
}
