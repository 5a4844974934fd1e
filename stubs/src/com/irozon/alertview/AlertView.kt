// Stand-in for the AlertView library (com.irozon.alertview), which no registry here serves: a
// bottom sheet with the title, the message and a button per action; a button closes the sheet and
// runs its action.
package com.irozon.alertview

import android.app.Activity
import android.graphics.Color
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.irozon.alertview.objects.AlertAction

enum class AlertStyle { BOTTOM_SHEET }

enum class AlertTheme { LIGHT }

enum class AlertActionStyle { DEFAULT }

/**
 * Only the bottom sheet in the light theme is drawn: the styles and themes that the app uses.
 */
class AlertView(private val title: String, private val message: String, style: AlertStyle) {
    private val actions = ArrayList<AlertAction>()

    fun addAction(action: AlertAction) {
        actions.add(action)
    }

    /**
     * The theme is ignored here; the AlertView library colours the sheet by it, light or dark.
     */
    fun setTheme(theme: AlertTheme) {
    }

    fun show(activity: Activity) {
        val dialog = BottomSheetDialog(activity)
        val sheet = LinearLayout(activity)
        sheet.orientation = LinearLayout.VERTICAL
        sheet.setPadding(48, 48, 48, 48)
        sheet.setBackgroundColor(Color.WHITE)
        for (text in listOf(title, message).filter { it.isNotEmpty() }) {
            sheet.addView(TextView(activity).apply { this.text = text; setTextColor(Color.BLACK) })
        }
        for (action in actions) {
            sheet.addView(Button(activity).apply {
                text = action.title
                setOnClickListener {
                    dialog.dismiss()
                    action.action(action)
                }
            })
        }
        dialog.setContentView(sheet)
        dialog.show()
    }
}
