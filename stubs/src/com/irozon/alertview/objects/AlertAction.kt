// Stand-in for the AlertView library's action (see AlertView.kt): a button's title, its style and
// what it runs.
package com.irozon.alertview.objects

import com.irozon.alertview.AlertActionStyle

class AlertAction(val title: String, val style: AlertActionStyle, val action: (AlertAction) -> Unit)
