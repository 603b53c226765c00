/*
 * Tells the Koin container how to build each screen's ViewModel. Each viewModel block is a
 * factory: Koin runs it when a screen asks for that ViewModel and keeps the instance for as long
 * as the owning ViewModelStore lives. Every get() is resolved by parameter type at that moment
 * from definitions in modules loaded together with this one. A missing definition shows up as a
 * runtime error when the ViewModel is first requested, not at compile time.
 */
package com.zalvatec.bloomingtalk.di

import com.zalvatec.bloomingtalk.account.DeleteAccountViewModel
import com.zalvatec.bloomingtalk.base.BaseViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatAliasViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel
import com.zalvatec.bloomingtalk.companion.viewmodel.CompanionChatViewModel
import com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel
import com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel
import com.zalvatec.bloomingtalk.media.viewmodel.ChatImageViewModel
import com.zalvatec.bloomingtalk.media.viewmodel.ChatVideoViewModel
import com.zalvatec.bloomingtalk.minormode.MinorModeViewModel
import com.zalvatec.bloomingtalk.muted.viewmodel.MutedChannelListViewModel
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel
import com.zalvatec.bloomingtalk.purchasehistory.viewmodel.PurchaseHistoryViewModel
import com.zalvatec.bloomingtalk.react.viewmodel.MainViewModel
import com.zalvatec.bloomingtalk.reminder.viewmodel.ReminderViewModel
import com.zalvatec.bloomingtalk.report.viewmodel.ReportViewModel
import com.zalvatec.bloomingtalk.reward.viewmodel.RewardDetailViewModel
import com.zalvatec.bloomingtalk.shipping.viewmodel.ShippingInfoInputViewModel
import com.zalvatec.bloomingtalk.splash.SplashViewModel
import com.zalvatec.bloomingtalk.usersummary.viewmodel.UserSummaryViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * 블루밍 프로젝트용 ViewModel 모듈
 * 각 기능별 ViewModel들을 의존성 주입으로 관리
 */
val viewModelModule = module {

    // ==================== 메인 화면 ViewModels ====================

    // 채팅 ViewModel
    viewModel {
        // Named arguments tie each get() to a constructor parameter, so reordering them is
        // harmless. The parameter's type alone decides which definition Koin supplies.
        ChatViewModel(
            chatRepository = get(),
            checkMessageCreditsUseCase = get(),
            chargeMessageCreditsUseCase = get(),
            getInitialGreetingUseCase = get(),
            uploadProfileImageToS3UseCase = get(),
            checkChatHistoryUseCase = get(),
            getChatChannelUseCase = get(),
            getUserProfileUseCase = get()
        )
    }

    // 메인 화면 ViewModel
    viewModel {
        // The user profile use case requested here is also requested by ChatViewModel and other
        // ViewModels below. They share one object only if its definition is a single.
        MainViewModel(
            userRepository = get(),
            getUserProfileUseCase = get(),
            companionRepository = get()
        )
    }

    // 채팅 영상 ViewModel (비디오 재생)
    viewModel {
        // There are no constructor arguments, so Koin only creates and scopes this ViewModel and
        // needs no other definitions for it.
        ChatVideoViewModel()
    }

    // 채팅 이미지 ViewModel (이미지 뷰어)
    viewModel {
        ChatImageViewModel()
    }

    // ==================== 온보딩/인증 ViewModels ====================

    // 스플래시 ViewModel
    viewModel {
        // The sign-up flow requests the same profile-upload and greeting use cases as
        // ChatViewModel. If either definition is missing, both screens fail when they are created.
        SplashViewModel(
            signUpUseCase = get(),
            signUpWithSocialUseCase = get(),
            uploadProfileImageToS3UseCase = get(),
            getInitialGreetingUseCase = get()
        )
    }

    // ==================== 특별 기능 ViewModels ====================

    // 아티스트 그룹 채팅 ViewModels
    viewModel {
        // Fan-care purchase and status checks come from separate use cases. Both must be
        // resolvable before this chat screen can start.
        ArtistGroupChatViewModel(
            chatRepository = get(),
            sendArtistGroupMessageUseCase = get(),
            getArtistGroupResponseUseCase = get(),
            purchaseFanCareUseCase = get(),
            checkFanCareStatusUseCase = get()
        )
    }

    // 컴패니언 채팅 ViewModel
    viewModel {
        CompanionChatViewModel(
            chatRepository = get(),
            companionRepository = get(),
            sendCompanionMessageUseCase = get(),
            getCompanionResponseUseCase = get(),
            getCompanionSessionUseCase = get()
        )
    }

    // FanCare 답장 ViewModel
    viewModel {
        // This lists one use case for each reply kind plus a sticker generator, and every one is
        // resolved eagerly when the ViewModel is built.
        FanCareReplyViewModel(
            chatRepository = get(),
            loadPersonalReplyUseCase = get(),
            loadPublicReplyUseCase = get(),
            loadSharedReplyUseCase = get(),
            generateReactionStickerUseCase = get()
        )
    }

    // 무음 채널 목록 ViewModel
    viewModel {
        // This needs only one repository, so it is the simplest case of a type lookup besides the
        // argument-free ones.
        MutedChannelListViewModel(
            mutedChannelRepository = get()
        )
    }

    // 리워드 상세 ViewModel
    viewModel {
        RewardDetailViewModel(
            manageStreakUseCase = get()
        )
    }

    // 배송 정보 입력 ViewModel
    viewModel {
        ShippingInfoInputViewModel(
            getUserProfileUseCase = get()
        )
    }

    // 회원 탈퇴 ViewModel
    viewModel {
        DeleteAccountViewModel(
            userRepository = get()
        )
    }

    // 채팅 별명 변경 ViewModel
    viewModel {
        ChatAliasViewModel(
            companionRepository = get()
        )
    }

    // 리마인더 설정 ViewModel
    viewModel {
        // The read and update use cases for reminder settings are injected separately, and each
        // one needs its own definition.
        ReminderViewModel(
            getReminderSettingUseCase = get(),
            updateReminderSettingUseCase = get()
        )
    }

    // 미성년자 보호 ViewModel
    viewModel {
        MinorModeViewModel(
            checkMinorProtectionUseCase = get(),
            applyContentFilterUseCase = get()
        )
    }

    // 기본 ViewModel
    viewModel {
        // Registering this class lets screens request it directly. It receives only the logout use
        // case, which ProfileViewModel also requests.
        BaseViewModel(
            logoutUseCase = get()
        )
    }

    // 신고 ViewModel
    viewModel {
        // This combines three repositories with three use cases. Any one that cannot be resolved
        // stops the report screen from opening.
        ReportViewModel(
            chatRepository = get(),
            reportRepository = get(),
            companionRepository = get(),
            submitReportUseCase = get(),
            loadReportTypesUseCase = get(),
            getMessageContentUseCase = get()
        )
    }

    // 구매내역 ViewModel
    viewModel {
        PurchaseHistoryViewModel(
            purchaseHistoryRepository = get()
        )
    }

    // 프로필 편집 ViewModel
    viewModel {
        // The profile and bitmap upload use cases are distinct parameter types, so Koin looks up a
        // separate definition for each.
        ProfileViewModel(
            userRepository = get(),
            logoutUseCase = get(),
            rewardRepository = get(),
            updateUserProfileUseCase = get(),
            uploadProfileImageToS3UseCase = get(),
            uploadImageBitmapToS3UseCase = get(),
            deleteProfileImageUseCase = get(),
            updateChatThemeUseCase = get()
        )
    }

    // 사용자 요약 ViewModel
    viewModel {
        // Payment data comes straight from a repository here, while profile and credit data come
        // through use cases.
        UserSummaryViewModel(
            getUserProfileUseCase = get(),
            getRemainingCreditsUseCase = get(),
            paymentRepository = get()
        )
    }

}
