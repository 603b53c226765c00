package com.zalvatec.bloomingtalk.di

import com.zalvatec.bloomingtalk.account.DeleteAccountViewModel
import com.zalvatec.bloomingtalk.artistcontent.viewmodel.ArtistContentViewModel
import com.zalvatec.bloomingtalk.artistdm.ArtistDmViewModel
import com.zalvatec.bloomingtalk.artistme.ArtistMeViewModel
import com.zalvatec.bloomingtalk.artistmoment.ArtistMomentViewModel
import com.zalvatec.bloomingtalk.artistprofile.fan.viewmodel.ArtistProfileViewModel
import com.zalvatec.bloomingtalk.artistprofile.my.viewmodel.MyProfileViewModel
import com.zalvatec.bloomingtalk.addfriend.viewmodel.AddFriendViewModel
import com.zalvatec.bloomingtalk.base.BaseViewModel
import com.zalvatec.bloomingtalk.bulkdm.SendBulkDmViewModel
import com.zalvatec.bloomingtalk.call.ArtistCallViewModel
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayer
import com.zalvatec.bloomingtalk.chat.viewmodel.ArtistChatViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatAliasViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.NormalChatViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.SecretChatViewModel
import com.zalvatec.bloomingtalk.collectedinfo.viewmodel.CollectedInfoDetailViewModel
import com.zalvatec.bloomingtalk.companion.viewmodel.CompanionChatViewModel
import com.zalvatec.bloomingtalk.dmlist.viewmodel.DmListViewModel
import com.zalvatec.bloomingtalk.fancall.history.CallHistoryViewModel
import com.zalvatec.bloomingtalk.fancall.search.viewmodel.CallSearchViewModel
import com.zalvatec.bloomingtalk.fancall.tab.viewmodel.CallTabViewModel
import com.zalvatec.bloomingtalk.fancall.viewmodel.CallViewModel
import com.zalvatec.bloomingtalk.group.tab.ArtistGroupDmViewModel
import com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel
import com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel
import com.zalvatec.bloomingtalk.home.viewmodel.HomeViewModel
import com.zalvatec.bloomingtalk.home.viewmodel.MainViewModel
import com.zalvatec.bloomingtalk.library.viewmodel.LibraryViewModel
import com.zalvatec.bloomingtalk.me.viewmodel.MeViewModel
import com.zalvatec.bloomingtalk.membershiplist.viewmodel.ArtistMembershipListViewModel
import com.zalvatec.bloomingtalk.memory.viewmodel.MemoryViewModel
import com.zalvatec.bloomingtalk.minormode.MinorModeViewModel
import com.zalvatec.bloomingtalk.moment.commentdetail.viewmodel.MomentCommentDetailViewModel
import com.zalvatec.bloomingtalk.moment.common.CommentTranslator
import com.zalvatec.bloomingtalk.moment.detail.artist.viewmodel.ArtistMomentDetailViewModel
import com.zalvatec.bloomingtalk.moment.detail.fan.viewmodel.FanMomentDetailViewModel
import com.zalvatec.bloomingtalk.moment.feed.viewmodel.MomentFeedViewModel
import com.zalvatec.bloomingtalk.moment.post.viewmodel.MomentPostViewModel
import com.zalvatec.bloomingtalk.music.sheet.MusicSearchViewModel
import com.zalvatec.bloomingtalk.muted.viewmodel.MutedChannelListViewModel
import com.zalvatec.bloomingtalk.notice.viewmodel.NoticeDetailViewModel
import com.zalvatec.bloomingtalk.notice.viewmodel.NoticeDetailViewModel2
import com.zalvatec.bloomingtalk.onboarding.viewmodel.OnboardingViewModel
import com.zalvatec.bloomingtalk.playlist.PlaylistViewModel
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel
import com.zalvatec.bloomingtalk.purchasehistory.viewmodel.PurchaseHistoryViewModel
import com.zalvatec.bloomingtalk.qna.ArtistFanQnaAnswerViewModel
import com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel
import com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel2
import com.zalvatec.bloomingtalk.reminder.sheet.ReminderSheetViewModel
import com.zalvatec.bloomingtalk.reminder.viewmodel.ReminderViewModel
import com.zalvatec.bloomingtalk.report.viewmodel.ReportViewModel
import com.zalvatec.bloomingtalk.reward.viewmodel.RewardDetailViewModel
import com.zalvatec.bloomingtalk.shipping.viewmodel.ShippingInfoInputViewModel
import com.zalvatec.bloomingtalk.splash.SplashViewModel
import com.zalvatec.bloomingtalk.spotify.SpotifyConnectViewModel
import com.zalvatec.bloomingtalk.usersummary.viewmodel.UserSummaryViewModel
import chat.viewmodel.MediaActionViewModel
import chat.viewmodel.MediaActionViewModelCopy
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Holds the app's Koin module definitions. viewModelModule is private, so only code inside this
 * object can hand that module to Koin.
 */
object AppModules {

    /**
     * Registers the ViewModels as factory definitions of the root scope.
     */
    private fun viewModelModule() = module {

        //region ── Profile ──────────────────────────────────────────────────────

        viewModelOf(::MyProfileViewModel)
        viewModelOf(::ArtistProfileViewModel)

        //endregion

        //region ── Chat ─────────────────────────────────────────────────────────

        viewModelOf(::ChatViewModel)
        // viewModelOf only accepts ViewModel subtypes, so ChatAudioPlayer is built and kept like
        // one. There is one instance per ViewModelStoreOwner, released when that owner's store is
        // cleared.
        viewModelOf(::ChatAudioPlayer)
        viewModelOf(::NormalChatViewModel)
        viewModelOf(::ArtistChatViewModel)
        viewModelOf(::SecretChatViewModel)

        //endregion

        //region ── Home ─────────────────────────────────────────────────────────

        viewModelOf(::MainViewModel)

        // Registration order inside the module does not matter. Koin resolves constructor
        // parameters when a ViewModel is requested, not when the module is declared. A parameter
        // with no matching definition fails only at that request.
        viewModelOf(::MediaActionViewModelCopy)
        // MediaActionViewModel and MediaActionViewModelCopy are distinct types, so each has its
        // own definition. A screen gets an instance of whichever type it asks for.
        viewModelOf(::MediaActionViewModel)
        viewModelOf(::SplashViewModel)
        viewModelOf(::DmListViewModel)
        viewModelOf(::MeViewModel)
        viewModelOf(::HomeViewModel)
        viewModelOf(::ArtistMeViewModel)
        viewModelOf(::ArtistMomentViewModel)
        viewModelOf(::ArtistDmViewModel)

        //endregion

        //region ── Group ────────────────────────────────────────────────────────

        viewModelOf(::ArtistGroupDmViewModel)
        viewModelOf(::CallTabViewModel)
        viewModelOf(::MomentFeedViewModel)
        viewModelOf(::OnboardingViewModel)
        viewModelOf(::ArtistGroupChatViewModel)
        viewModelOf(::MusicSearchViewModel)
        viewModelOf(::CompanionChatViewModel)
        viewModelOf(::FanCareReplyViewModel)

        //endregion

        viewModelOf(::MutedChannelListViewModel)
        viewModelOf(::RewardDetailViewModel)
        viewModelOf(::ShippingInfoInputViewModel)

        //region ── Settings & Withdraw ───────────────────────────────────────────

        viewModelOf(::DeleteAccountViewModel)
        viewModelOf(::ChatAliasViewModel)
        viewModelOf(::ReminderViewModel)
        viewModelOf(::ReminderSheetViewModel)
        viewModelOf(::PlaylistViewModel)
        // The numbered variants are separate classes with separate definitions. Each type appears
        // only once in this module, so no definition shadows another.
        viewModelOf(::NoticeDetailViewModel2)
        viewModelOf(::CollectedInfoDetailViewModel)
        viewModelOf(::NoticeDetailViewModel)

        //endregion

        viewModelOf(::ArtistContentViewModel)

        viewModelOf(::ArtistMembershipListViewModel)
        viewModelOf(::AddFriendViewModel)
        viewModelOf(::MemoryViewModel)
        viewModelOf(::MomentPostViewModel)

        // CommentTranslator also goes through viewModelOf, so it has the same owner-bound lifetime
        // as ChatAudioPlayer rather than living for the whole process.
        viewModelOf(::CommentTranslator)

        viewModelOf(::MomentCommentDetailViewModel)
        viewModelOf(::FanMomentDetailViewModel)
        viewModelOf(::ArtistMomentDetailViewModel)

        //region ── Fan Call ─────────────────────────────────────────────────────

        viewModelOf(::CallViewModel)
        viewModelOf(::CallSearchViewModel)
        viewModelOf(::LibraryViewModel)
        viewModelOf(::CallHistoryViewModel)

        viewModelOf(::MinorModeViewModel)

        // A lambda is used here because construction goes through the create factory with named
        // arguments, which viewModelOf cannot call. androidContext() throws unless startKoin
        // registered a context. userPrefs is filled by whichever definition of its type another
        // module supplies.
        viewModel { SpotifyConnectViewModel.create(context = androidContext(), userPrefs = get()) }

        //endregion

        viewModelOf(::BaseViewModel)
        viewModelOf(::ReportViewModel)
        viewModelOf(::PurchaseHistoryViewModel)
        viewModelOf(::ProfileViewModel)

        //region ── UserSummary ──────────────────────────────────────────────────
        viewModelOf(::UserSummaryViewModel)
        viewModelOf(::SendBulkDmViewModel)

        //endregion


        //region ── ArtistFanQna ──────────────────────────────────────────────────
        viewModelOf(::ArtistFanQnaViewModel2)
        viewModelOf(::ArtistFanQnaAnswerViewModel)
        // ArtistFanQnaViewModel and ArtistFanQnaViewModel2 are keyed by type. Asking for one never
        // returns an instance of the other.
        viewModelOf(::ArtistFanQnaViewModel)
        //endregion

        //region ── Call ──────────────────────────────────────────────────────
        viewModelOf(::ArtistCallViewModel)
        //endregion
    }

}
