/*
 * Drives the artist content screen: `handleIntent` maps each `ScreenAction` either to a direct
 * state change, to a one-shot `MembershipEvent`, or to network loads. `Init` resets the state and
 * starts the collectbook, heart-level and membership loads side by side. Each load merges its
 * result into the single state flow by copying the latest value. Heart-level success chains into
 * `loadHeart`, and membership success chains into the purchase ledger. Because the heart and
 * membership results can arrive in either order, `maybeShowRenewalOverlay` is rechecked after each
 * one, and the `wantsRenewalOverlay` flag keeps the overlay to a single showing.
 */
package com.zalvatec.bloomingtalk.artistcontent.viewmodel

import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHeartUseCase
import ai.lordevia.blooming.domain.usecase.GetHeartLevel
import ai.lordevia.blooming.domain.usecase.GetMembershipDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetPurchaseLedgerUseCase
import app.artist.content.ArtistContentState
import app.artist.content.ArtistContentTab
import app.membership.MembershipEvent
import app.model.ContentItem
import app.platform.getPreferredName
import app.result.ApiResponse
import app.screen.ScreenAction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.media.view.ViewerImage
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * 아티스트 컨텐츠 화면 ViewModel.
 *
 * 하트 레벨이 없으면 컬렉트북을 우선한다.
 */
class ArtistContentViewModel(
    private val getMembershipDetailUseCase: GetMembershipDetailUseCase,
    private val getMembershipPurchaseLedgerUseCase: GetPurchaseLedgerUseCase,
    private val getChatHeartUseCase: GetChatHeartUseCase,
    private val getArtistContentByIdUseCase: GetArtistContentByIdUseCase,
    private val getHeartLevelUseCase: GetHeartLevel,
) : ViewModel() {

    /**
     * Every update writes a copy of the current value, so fields filled in by other loads are
     * kept.
     */
    private val _state = MutableStateFlow(ArtistContentState())
    val state: StateFlow<ArtistContentState> = _state.asStateFlow()

    /**
     * A default `Channel()` is a rendezvous channel, so `send` suspends until a collector
     * receives; `receiveAsFlow` hands each event to exactly one collector.
     */
    private val _effect = Channel<MembershipEvent>()
    val effect = _effect.receiveAsFlow()

    /**
     * 컬렉트북 조회.
     *
     * [onLatestCard] 가 주어지면 마지막 카드(contents 의 마지막, 없거나 실패 시 null) 를 인자로 넘긴다.
     */
    private fun loadCollectbook(onLatestCard: ((ContentItem?) -> Unit)? = null) {
        // A non-positive id makes the call a no-op, and in that case `onLatestCard` is never
        // invoked.
        val artistId = _state.value.artistId
        if (artistId <= 0) return

        viewModelScope.launch {
            getArtistContentByIdUseCase.getArtistContentById(artistId, "collectbook")
                .collect { response ->
                    when (response) {
                        is ApiResponse.SuccessResponse -> {
                            // Null data still counts as loaded, with an empty list and a total of
                            // 0.
                            _state.value = _state.value.copy(
                                collectbookContents = response.data?.contents ?: emptyList(),
                                collectbookTotal = response.data?.numTotalContents ?: 0,
                                isCollectbookLoaded = true,
                            )
                            // An empty or null contents list passes null to the callback.
                            onLatestCard?.invoke(response.data?.contents?.lastOrNull())
                        }
                        is ApiResponse.ErrorResponse -> {
                            // The error path also marks the collectbook as loaded so the screen
                            // stops waiting; an `EmptyResponse` changes nothing and skips the
                            // callback.
                            _state.value = _state.value.copy(isCollectbookLoaded = true)
                            onLatestCard?.invoke(null)
                        }
                        is ApiResponse.EmptyResponse -> {}
                    }
                }
        }
    }

    /**
     * collectbook 재조회 — 마지막 카드를 [onLatestCard] 콜백으로 전달.
     */
    fun requestCollectbook(onLatestCard: ((ContentItem?) -> Unit)? = null) {
        // Public entry point for a reload; it behaves exactly like the internal load, including
        // the early return for a non-positive artist id.
        loadCollectbook(onLatestCard)
    }

    private fun loadHeart(heartSummaryId: Long) {
        viewModelScope.launch {
            // Only success updates `heart`; errors and empty responses leave the previous value in
            // place.
            getChatHeartUseCase(heartSummaryId).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        _state.value = _state.value.copy(heart = response.data)
                    }
                    is ApiResponse.ErrorResponse -> {}
                    is ApiResponse.EmptyResponse -> {}
                }
            }
        }
    }

    /** 하트 레벨 조회. 레벨 없으면 Collectbook 우선 */
    private fun loadHeartLevel(artistId: Long) {
        viewModelScope.launch {
            getHeartLevelUseCase.execute(artistId).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        val hl = response.data
                        // A level with id 0 is treated the same as no level, so it falls through
                        // to `showCollectbook`. A positive id also marks the user as subscribed.
                        if (hl != null && hl.id > 0) {
                            _state.value = _state.value.copy(
                                heartSummaryId = hl.id,
                                heartLevel = hl.level,
                                heartPoint = hl.point,
                                isHeartChecked = true,
                                isSubscribed = true,
                            )
                            loadHeart(hl.id)
                        } else {
                            showCollectbook()
                        }
                        // Runs after either branch. The overlay needs `heartSummaryId > 0`, so
                        // only the branch that found a real level can trigger it on this pass.
                        maybeShowRenewalOverlay()
                    }
                    is ApiResponse.ErrorResponse -> {
                        // A failure is handled like having no heart level.
                        showCollectbook()
                        maybeShowRenewalOverlay()
                    }
                    is ApiResponse.EmptyResponse -> {}
                }
            }
        }
    }

    /** 멤버십 상세 조회 */
    private fun loadMembership(membershipId: Long) {
        viewModelScope.launch {
            // The loading flag is set before the request and cleared on success or error.
            _state.value = _state.value.copy(isMembershipLoading = true)
            getMembershipDetailUseCase.getMembershipDetail(membershipId).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        val membership = response.data?.membership
                        _state.value = _state.value.copy(membership = membership, isMembershipLoading = false)
                        // The ledger is fetched only when the detail actually contains a
                        // membership.
                        if (membership != null) loadPurchaseLedger(membershipId)
                        // Rechecks the overlay here because the membership status may arrive after
                        // the heart level.
                        maybeShowRenewalOverlay()
                    }
                    is ApiResponse.ErrorResponse -> {
                        _state.value = _state.value.copy(isMembershipLoading = false)
                    }
                    is ApiResponse.EmptyResponse -> {}
                }
            }
        }
    }

    /**
     * Heart 탭으로 진입했고 하트 데이터가 준비됐으며 멤버십이 만료 상태면 갱신 오버레이를 한 번 표시.
     * 멤버십·하트 로드가 비동기라 각 로드가 끝날 때 재확인하는 데 씀.
     */
    private fun maybeShowRenewalOverlay() {
        // The flag is set only by `Init` when the initial tab is HEART, so every other entry path
        // returns here.
        if (!wantsRenewalOverlay) return
        val current = _state.value
        // For example, heart id 5 with membership status "subscription_expired" shows the overlay.
        // The flag is cleared first, so later reloads such as `PaymentFinished` do not show it
        // again.
        if (current.isHeartChecked && current.heartSummaryId > 0 &&
            current.membership?.status == "subscription_expired") {
            wantsRenewalOverlay = false
            _state.value = current.copy(showRenewalOverlay = true)
        }
    }

    /** 구매 이력 조회 — 구독분은 만료일 내림차순으로 정렬 */
    private fun loadPurchaseLedger(membershipId: Long) {
        viewModelScope.launch {
            getMembershipPurchaseLedgerUseCase.getPurchaseLedger(membershipId).collect { response ->
                if (response is ApiResponse.SuccessResponse) {
                    val items = response.data ?: emptyList()
                    // Items where `bySubscribe` is true go to subscriptions. For example, [A sub
                    // expiring later, B charge, C sub expiring earlier] gives subscriptions [A, C]
                    // and charges [B]; charges keep their received order.
                    val (subscribe, charge) = items.partition { it.bySubscribe }
                    _state.value = _state.value.copy(
                        subscriptions = subscribe.sortedByDescending { it.expirationDate },
                        charges = charge,
                    )
                }
            }
        }
    }

    /**
     * One-shot guard read by `maybeShowRenewalOverlay` and armed by `handleContentLoaded`.
     */
    private var wantsRenewalOverlay = false

    /**
     * Every branch updates state or queues an effect synchronously; only the load helpers do their
     * work in coroutines.
     */
    fun handleIntent(intent: ScreenAction) {
        when (intent) {
            is ScreenAction.Init -> handleContentLoaded(intent)

            is ScreenAction.SelectTab -> {
                _state.value = _state.value.copy(selectedTab = intent.tab)
            }

            is ScreenAction.ProductResolved -> {
                _state.value = _state.value.copy(product = intent.product)
            }

            is ScreenAction.SetSubscribeTermsAgreed -> {
                _state.value = _state.value.copy(isSubscribeTermsAgreed = intent.agreed)
            }

            is ScreenAction.ClickSubscribe -> {
                // Without agreement to the terms, the click is silently ignored.
                if (_state.value.isSubscribeTermsAgreed) {
                    sendEffect(MembershipEvent.OpenSubscribeSheet)
                }
            }

            is ScreenAction.ClickRenewal -> {
                sendEffect(MembershipEvent.OpenMembershipSubscribeSheet)
            }

            is ScreenAction.ClickCharge -> {
                // Passes the membership id currently in state, which may be non-positive if `Init`
                // gave none.
                sendEffect(MembershipEvent.OpenChargeSheet(_state.value.membershipId))
            }

            is ScreenAction.ClickManageSubscription -> {
                // When the store is not active, a coming-soon dialog is shown instead of an
                // effect.
                if (_state.value.isPlayStoreActive) {
                    sendEffect(MembershipEvent.OpenManageSubscriptions)
                } else {
                    _state.value = _state.value.copy(showComingSoon = true)
                }
            }

            is ScreenAction.DismissComingSoon -> {
                _state.value = _state.value.copy(showComingSoon = false)
            }

            is ScreenAction.ClickCollectbookImage -> {
                // 컬렉트북 아이템을 탭하면 ContentItem 리스트를 ViewerImage 로 변환해
                // 이미지 뷰어를 연다.
                val contents = _state.value.collectbookContents
                // An out-of-range index is ignored; for example, index 3 with 3 items sends
                // nothing.
                if (intent.index !in contents.indices) return
                // The whole list is converted, and the index only picks the starting image.
                val viewerImages = contents.map {
                    ViewerImage(
                        label = it.getPreferredName(),
                        url = it.displayThumbnail,
                        isAnimated = it.isAnimated,
                    )
                }
                sendEffect(MembershipEvent.OpenImageGallery(viewerImages, intent.index))
            }

            is ScreenAction.DismissRenewalOverlay -> {
                // 오버레이를 닫으면서 ClickRenewal 과 같은 이펙트를 보낸다.
                _state.value = _state.value.copy(showRenewalOverlay = false)
                sendEffect(MembershipEvent.OpenMembershipSubscribeSheet)
            }

            is ScreenAction.PaymentFinished -> {
                // 결제 완료 후
                // 1) membershipId 유효성 확보 (0 이하로 들어오면 기존 상태 값 유지)
                // 2) 멤버십 탭으로 전환하고 멤버십 상세 재조회
                // 3) 하트 레벨 재조회
                val resolvedId = intent.membershipId
                    .takeIf { it > 0 }
                    ?: _state.value.membershipId
                // For example, an intent id of 0 with a stored id of 12 resolves to 12. If both
                // are non-positive, only the heart level is reloaded.
                _state.value = _state.value.copy(
                    selectedTab = ArtistContentTab.MEMBERSHIP,
                    isSubscribed = true,
                    membershipId = resolvedId,
                )
                if (resolvedId > 0) loadMembership(resolvedId)
                // Reads the artist id from state, so it relies on an earlier `Init`.
                loadHeartLevel(_state.value.artistId)
            }

            is ScreenAction.SwitchToCollectbook -> {
                _state.value = _state.value.copy(selectedTab = ArtistContentTab.COLLECTBOOK)
            }
        }
    }

    private fun handleContentLoaded(intent: ScreenAction.Init) {
        // Read before the state is replaced, because the new state below starts from defaults.
        val preserved = _state.value.isSubscribeTermsAgreed

        // Replacing the whole state drops everything loaded for a previous artist, including
        // heart, membership and collectbook data.
        _state.value = ArtistContentState(
            artistId = intent.artistId,
            membershipId = intent.membershipId,
            artistName = intent.artistName,
            productName = intent.productName,
            profileImage = intent.profileImage,
            isPlayStoreActive = intent.isPlayStoreActive,
            isBeta = intent.isBeta,
            // 사용자가 이미 동의 체크했다면 보존한다.
            isSubscribeTermsAgreed = preserved,
            // 넘어온 initialTab 을 route name 으로 해석해 적용.
            selectedTab = ArtistContentTab.findByRouteName(intent.initialTab),
        )

        // Heart 탭으로 진입한 경우에만 갱신 오버레이를 한 번 보여줄 후보로 표시.
        wantsRenewalOverlay = intent.initialTab == ArtistContentTab.HEART.routeName

        // The three loads run concurrently, and their completion order is not fixed; this is why
        // the overlay check is repeated after each one.
        loadCollectbook()
        loadHeartLevel(intent.artistId)

        if (intent.membershipId > 0) {
            loadMembership(intent.membershipId)
        }
    }

    private fun sendEffect(event: MembershipEvent) {
        // Launched so that `handleIntent` never suspends while the rendezvous `send` waits for a
        // collector.
        viewModelScope.launch { _effect.send(event) }
    }

    /** 하트 레벨이 없을 때 — 하트 확인 완료로 표시하고 Collectbook 우선 */
    private fun showCollectbook() {
        // Marks the heart check as done even though no level exists, so the screen can stop
        // waiting on it.
        _state.value = _state.value.copy(
            isHeartChecked = true,
            // 현재 Heart 탭이면 Collectbook 으로 자동 전환, 그 외엔 선택 상태 유지
            selectedTab = if (_state.value.selectedTab == ArtistContentTab.HEART)
                ArtistContentTab.COLLECTBOOK else _state.value.selectedTab,
        )
    }
}
