/*
 * Shows a dialog that reports a failed mystery box attempt, then closes any other mystery box
 * dialogs still on screen. The companion's newInstance puts the error text in the fragment
 * arguments, shows the dialog and sets the shared isShown flag. onCreateView reads that text back,
 * and onViewCreated fills the title, error and prompt views from launch properties and the
 * HTML-formatted message. About one second after showing, a coroutine closes dialogs tagged
 * "mystery_box" or "mystery_box_open".
 */
package com.ixvoza.android.features.mysterybox.view

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixvoza.android.R
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MysteryBoxFailFragment : DialogFragment() {

    /**
     * Set in onCreateView from the "errorMessage" argument; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var errorMessage: String

    fun initViews() {
        val view = requireView()
        view.findViewById<View>(R.id.btnHeaderCloseInvisible).setOnClickListener {
            dismiss()
            isShown = false
        }
        val title: TextView = view.findViewById(R.id.mysteryBoxTitleTextView)
        title.text = Utils.getLaunchProperty(LaunchProperties.magicBox, "magic_box_title")
        val error: TextView = view.findViewById(R.id.mysteryBoxErrorTextView)
        error.text = Utils.getLaunchProperty(LaunchProperties.magicBox, "magic_box_error_msg_1")
        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val prompt: TextView = view.findViewById(R.id.mysteryBoxPromptTextView)
            prompt.text = Html.fromHtml(errorMessage, Html.FROM_HTML_MODE_LEGACY)
        } else {
            val prompt: TextView = view.findViewById(R.id.mysteryBoxPromptTextView)
            prompt.text = Html.fromHtml(errorMessage)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_mystery_box_fail, container, false)

        // Both non-null assertions throw if the fragment was created without arguments or without
        // an "errorMessage" string, so creation is expected to go through newInstance.
        errorMessage = arguments!!.getString("errorMessage")!!

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews reads errorMessage and the views, so it must run after onCreateView
        // has set both.
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Shared by every instance; in this code it becomes false only when the close button is
         * tapped.
         */
        @JvmStatic
        var isShown: Boolean = false

        fun newInstance(fragmentManager: FragmentManager, errorMessage: String) {
            prepare(fragmentManager)
            val fg = MysteryBoxFailFragment()
            val args = Bundle()
            args.putString("errorMessage", errorMessage)
            fg.arguments = args
            fg.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VFMysteryBoxDialog)
            fg.isCancelable = true
            fg.show(fragmentManager, "mystery_box_fail")

            // Closing other mystery box view
            GlobalScope.launch(Dispatchers.IO) {
                // The wait runs on the IO dispatcher, and the dismissals switch to Main because
                // fragment transactions must run on the main thread.
                delay(1000)
                launch(Dispatchers.Main) {
                    var mgf = fragmentManager.findFragmentByTag("mystery_box")
                    if (mgf != null) {
                        // Fragments that are not DialogFragments are skipped by the safe cast, and
                        // any exception thrown by dismiss is swallowed so the other tag is still
                        // checked.
                        try {
                            (mgf as? DialogFragment)?.dismiss()
                        } catch (ex: Exception) {
                            // ignore exception
                        }
                    }
                    mgf = fragmentManager.findFragmentByTag("mystery_box_open")
                    if (mgf != null) {
                        try {
                            (mgf as? DialogFragment)?.dismiss()
                        } catch (ex: Exception) {
                            // ignore exception
                        }
                    }
                }
            }
            // Set as soon as show is requested, before the delayed dismissals run.
            isShown = true
        }

        /**
         * Called at the start of newInstance; its body does nothing.
         */
        @JvmStatic
        fun prepare(fragmentManager: FragmentManager) {
            // Nothing to prepare
        }

    }
}
