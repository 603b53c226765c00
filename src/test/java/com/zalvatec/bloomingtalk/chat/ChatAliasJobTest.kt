package com.zalvatec.bloomingtalk.chat

import ai.lordevia.blooming.data.repository.UserRepositoryImpl
import ai.lordevia.blooming.data.retrofit.UserAPI
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.domain.usecase.LeaveChannel
import ai.lordevia.blooming.domain.usecase.UpdateAliasUseCase
import android.app.Activity
import android.app.Application
import android.widget.EditText
import com.zalvatec.bloomingtalk.ViewIds
import com.zalvatec.bloomingtalk.base.BaseViewModel
import com.zalvatec.bloomingtalk.chat.view.ChatAliasActivity
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatAliasViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Chat nicknames typed in ChatAliasActivity are saved on the stand-in and handed back to the chat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatAliasJobTest {
    /**
     * A phone number of its own, so this class signs up its own fan on its own server.
     */
    private val chat = ChatStandIn("+821055507779")

    @After
    fun stop() { stopKoin(); chat.stop() }

    @Test
    fun aliasesAreSavedAndReturned() {
        val users = UserRepositoryImpl(chat.retrofit.create(UserAPI::class.java), chat.pref, OkHttpClient())
        // Koin must be running before the activity is built, since setup() resolves the view
        // models from it; BaseViewModel is declared as well.
        startKoin { modules(module { single { chat.pref }; viewModel { ChatAliasViewModel(UpdateAliasUseCase(users, chat.util)) }
            viewModel<BaseViewModel> { BaseViewModel(EventBus(), LeaveChannel(users)) } }) }
        val intent = ChatAliasActivity.createIntent(chat.app, chat.artistId.toInt(), "Haneul", "Mina", null, null, null, null, 1)
        val activity = Robolectric.buildActivity(ChatAliasActivity::class.java, intent).setup().get()
        // Spaces on both sides; the result intent and the server must both get "Sky".
        activity.findViewById<EditText>(ViewIds.etArtistAlias)!!.setText("  Sky ")
        activity.findViewById<EditText>(ViewIds.etUserAlias)!!.setText("Minnie")
        activity.findViewById<android.view.View>(ViewIds.btnSave)!!.performClick()
        // Finishing marks the end of the save.
        chat.await("the screen to close") { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Minnie", shadowOf(activity).resultIntent.getStringExtra(ChatAliasActivity.RESULT_USER_ALIAS))
        assertEquals("Sky", shadowOf(activity).resultIntent.getStringExtra(ChatAliasActivity.RESULT_ARTIST_ALIAS))
        // Fetched from the server through the chat repository, so the aliases are checked where
        // they were stored.
        val room = runBlocking { chat.chat.getChat(chat.channel).first().ok() }
        assertEquals("Sky", room.artistAlias)
        assertEquals("Minnie", room.userAlias)
    }
}
