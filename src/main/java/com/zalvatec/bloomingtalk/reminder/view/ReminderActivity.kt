/*
 * Shows a channel's reminders in a list and lets the user edit or delete one through a
 * bottom-sheet dialog. onCreate reads the channel name and optional alarm id from the launching
 * intent, wires the list and close button, starts observing the view model, and then asks it to
 * load reminders. State updates refill the list and the count label. One-off effects drive the
 * dialog, toasts, error popups and AlarmScheduler calls. Dialog callbacks send update and delete
 * actions back to the view model, so their results return through the same effect stream.
 */
package com.zalvatec.bloomingtalk.reminder.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.Alarm2
import app.reminder.action.ReminderAction
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.ActivityReminderBinding
import com.zalvatec.bloomingtalk.dialogs.QrPopupDialog
import com.zalvatec.bloomingtalk.reminder.effect.ReminderEffect
import com.zalvatec.bloomingtalk.reminder.viewmodel.ReminderViewModel
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReminderActivity : BaseActivity() {

    companion object {
        private const val EXTRA_CHANNEL_NAME = "extra_channel_name"
        private const val EXTRA_ALARM_ID = "extra_alarm_id"

        /**
         * The alarm id is put only when non-null, so a missing extra is later read as the -1
         * default and turned back into null.
         */
        fun createIntent(context: Context, channelName: String, alarmId: Long? = null): Intent {
            return Intent(context, ReminderActivity::class.java).apply {
                putExtra(EXTRA_CHANNEL_NAME, channelName)
                if (alarmId != null) putExtra(EXTRA_ALARM_ID, alarmId)
            }
        }
    }

    private val binding by lazy { ActivityReminderBinding.inflate(layoutInflater) }

    private lateinit var adapter: ReminderAdapter
    private val viewModel: ReminderViewModel by viewModel()
    /**
     * Holds the most recently shown edit dialog so effect handlers can dismiss it; it stays null
     * until a reminder is first opened.
     */
    private var editReminderBottomSheet: ReminderEditDialog? = null
    private val alarmScheduler: AlarmScheduler by inject()
    private var channelName: String = ""
    private var alarmId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setupWindowInsets()
        readIntentExtras()
        // The adapter is lateinit and is read by the state collector, so the list must be set up
        // before observeViewModel starts collecting.
        setupRecyclerView()
        setupClickListeners()
        observeViewModel()
        loadReminders()
    }

    private fun readIntentExtras() {
        channelName = intent.getStringExtra(EXTRA_CHANNEL_NAME) ?: ""
        // -1 marks "no id", so an intent that really carries -1 is also treated as no specific
        // alarm.
        alarmId = intent.getLongExtra(EXTRA_ALARM_ID, -1L).takeIf { it != -1L }
    }

    private fun loadReminders() {
        viewModel.handleIntent(ReminderAction.LoadReminders(channelName, alarmId))
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Both collectors run only while the activity is at least started; they are cancelled
            // on stop and relaunched on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { state ->
                        adapter.submitList(state.alarms)
                        binding.tvCount.text = state.alarms.size.toString()
                    }
                }
                launch {
                    viewModel.effect.collect { effect ->
                        when (effect) {
                            is ReminderEffect.EditReminder ->
                                showEditReminderSheet(effect.alarm)
                            is ReminderEffect.RemindersLoaded -> {
                                // The scheduler key is the first non-null artist id among the
                                // loaded alarms. If no alarm has one, the rest of this branch is
                                // skipped: no sync, dismiss, toast or reload.
                                val channelAlarmId = effect.alarms.firstNotNullOfOrNull { alarm ->
                                    alarm.artist?.id
                                } ?: return@collect
                                alarmScheduler.syncChannel(channelAlarmId, channelName, effect.alarms)

                                // Clearing alarmId before reloading makes the next LoadReminders
                                // request carry null instead of the id from the launching intent.
                                alarmId = null
                                editReminderBottomSheet?.dismiss()
                                Toast.makeText(
                                    this@ReminderActivity,
                                    LocalizedStrings.t(this@ReminderActivity, "dm", "dm_edit_reminder_toast_1"),
                                    Toast.LENGTH_SHORT,
                                ).show()
                                loadReminders()
                            }
                            is ReminderEffect.ReminderDeleted -> {
                                // Deletion cancels the scheduled alarm by artist and alarm id from
                                // the effect, then closes whichever edit sheet is open.
                                alarmScheduler.cancelAlarm(effect.artistId, effect.alarmId)
                                editReminderBottomSheet?.dismiss()
                            }
                            is ReminderEffect.ShowError -> {
                                QrPopupDialog(this@ReminderActivity, effect.message).show()
                            }
                            is ReminderEffect.ShowToast ->
                                Toast.makeText(this@ReminderActivity, effect.message, Toast.LENGTH_SHORT).show()
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        binding.btnClose.setOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        adapter = ReminderAdapter(onItemClick = { alarm ->
            showEditReminderSheet(alarm)
        }, useDrawerLayout = false)
        binding.rvReminderList.layoutManager = LinearLayoutManager(this)
        // With no item animator, list changes from submitList appear without change animations.
        binding.rvReminderList.itemAnimator = null
        binding.rvReminderList.adapter = adapter
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val sb = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only top and bottom padding take the system bar insets; the side padding is kept.
            // Returning the insets unchanged leaves them available to child views.
            view.setPadding(view.paddingLeft, sb.top, view.paddingRight, sb.bottom)
            insets
        }
    }

    private fun showEditReminderSheet(alarm: Alarm2) {
        // Each call builds a new dialog and overwrites the field, so later dismiss calls reach
        // only the latest sheet.
        editReminderBottomSheet = ReminderEditDialog(
            context = this,
            alarm = alarm,
            onUpdate = { id, date, timestamp, repeatDays ->
                viewModel.handleIntent(ReminderAction.UpdateReminder(id, date, timestamp, repeatDays))
            },
            onDelete = { id ->
                viewModel.handleIntent(ReminderAction.DeleteReminder(id))
            }
        )
        editReminderBottomSheet?.show()
    }
}
