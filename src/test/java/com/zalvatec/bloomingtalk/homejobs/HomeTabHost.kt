package com.zalvatec.bloomingtalk.homejobs

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.zalvatec.bloomingtalk.dmlist.view.DmListTab
import com.zalvatec.bloomingtalk.me.view.MeTab
import com.zalvatec.bloomingtalk.theme.AppTheme

/**
 * The home screen's tab slot, showing the fan tab named by the "tab" extra, until HomeScreen (boot's
 * part) calls DmListTab and MeTab again.
 */
class HomeTabHost : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                if (intent.getStringExtra("tab") == "Me") MeTab() else DmListTab(onUnreadCountChange = {}, onShowCallTabHint = {})
            }
        }
    }
}
