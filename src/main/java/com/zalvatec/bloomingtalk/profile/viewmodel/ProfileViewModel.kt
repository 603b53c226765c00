/*
 * Holds the editable state of the profile screen and moves it between the server and the UI.
 * loadUserProfile runs on creation, fills the per-field flows and copies them into the initial*
 * snapshot. The update and set methods change only the live flows, so hasUnsavedChanges compares
 * live against snapshot and setEditing(false) rolls back to it. saveProfile checks the name, runs
 * checkTextUseCase and only on a false result calls updateProfile, whose success refreshes the
 * snapshot, writes name and image to pref, leaves edit mode and publishes ProfileState.Success.
 */
package com.zalvatec.bloomingtalk.profile.viewmodel

import ai.lordevia.blooming.domain.usecase.CheckItemPair
import ai.lordevia.blooming.domain.usecase.GetUserProfileUseCase2
import ai.lordevia.blooming.domain.usecase.ReportCallSession
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.UserProfileModel
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.profile.view.ProfileState
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import prefs.PreferenceStore

class ProfileViewModel(
    private val pref: PreferenceStore,
    private val getUserProfileUseCase: GetUserProfileUseCase2,
    private val updateUserProfileUseCase: ReportCallSession,
    private val checkTextUseCase: CheckItemPair,
    private val mediaUrlUseCase: SaveFileUseCase
) : ViewModel() {
    // 상태 관리
    private val _uiState = MutableStateFlow<ProfileState>(ProfileState.Idle)
    /**
     * Set to Success with a UserProfileModel after a load, a save or leaving edit mode, and to
     * Idle while a load or save is running.
     */
    val uiState: StateFlow<ProfileState> = _uiState.asStateFlow()
    // 편집 모드 상태
    private val _isEditing = MutableStateFlow(false)
    val isEditing: StateFlow<Boolean> = _isEditing.asStateFlow()
    // 프로필 정보
    private val _name = MutableStateFlow("")
    val name: StateFlow<String> = _name.asStateFlow()

    private val _phoneNumber = MutableStateFlow("")
    val phoneNumber: StateFlow<String> = _phoneNumber.asStateFlow()

    private val _profileImage = MutableStateFlow("")
    val profileImage: StateFlow<String> = _profileImage.asStateFlow()

    private val _birthDate = MutableStateFlow<String?>(null)
    val birthDate = _birthDate.asStateFlow()

    private val _gender = MutableStateFlow<String?>(null)
    val gender = _gender.asStateFlow()

    private val _country = MutableStateFlow<String?>(null)
    val country = _country.asStateFlow()
    // 편집 전 원본 데이터 저장
    private var initialName: String = ""
    private var initialProfileImage: String = ""

    private var initialBirthDate: String? = null
    private var initialGender: String? = null
    private var initialCountry: String? = null
    // 오류 처리
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    val errorEvent = SingleLiveEvent<Unit?>()

    init {
        loadUserProfile()
    }

    /**
     * Restores every editable field from the snapshot and clears the error; called only from
     * setEditing(false), which then publishes the restored values.
     */
    private fun resetToInitial() {
        _name.value = initialName
        _profileImage.value = initialProfileImage
        _birthDate.value = initialBirthDate
        _gender.value = initialGender
        _country.value = initialCountry
        _errorMessage.value = null
    }

    // 변경된 프로필 정보를 서버에 저장
    private fun updateProfile(onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            val userId = pref.getLongOrZero("USER_ID")
            // Gender is sent lowercased, and a null gender, country or birth date is sent as an
            // empty string. The name sent is _name.value as stored, not the trimmed copy checked
            // in saveProfile.
            updateUserProfileUseCase.execute(
                userId,
                _name.value,
                _profileImage.value,
                _gender.value?.lowercase().orEmpty(),
                _country.value.orEmpty(),
                _birthDate.value.orEmpty()
            ).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        // 성공시 초기값들 업데이트
                        initialName = _name.value
                        // Refreshing the snapshot here makes hasUnsavedChanges false right after a
                        // save, and makes a later setEditing(false) restore the saved values
                        // rather than the pre-save ones.
                        initialProfileImage = _profileImage.value
                        initialBirthDate = _birthDate.value
                        initialGender = _gender.value
                        initialCountry = _country.value
                        pref.putString(name.value, "USER_NAME")
                        pref.putString(profileImage.value, "USER_IMAGE")

                        // 성공 상태로 변경
                        _isEditing.value = false
                        _isLoading.value = false
                        // Phone number comes from the live flow because no save changes it.
                        _uiState.value = ProfileState.Success(
                            UserProfileModel(
                                id = userId,
                                name = _name.value,
                                phoneNumber = _phoneNumber.value,
                                profileImage = _profileImage.value,
                                birthDate = _birthDate.value,
                                gender = _gender.value,
                                country = _country.value
                            )
                        )
                        onSuccess()
                    }

                    is ApiResponse.ErrorResponse -> {
                        // Only loading is cleared, so edit mode and the edited values stay in
                        // place for another attempt; other response types are ignored.
                        _isLoading.value = false
                        onError("signup_3_nickname_error_text_3")
                    }
                    else -> {}
                }
            }
        }
    }

    // 변경사항 확인을 위한 함수
    fun hasUnsavedChanges(): Boolean {
        // True when any editable field differs from the snapshot. For example, changing the name
        // from "abc" to "abcd" gives true, and changing it back to "abc" gives false again. Phone
        // number is not compared.
        return _name.value != initialName ||
                _profileImage.value != initialProfileImage ||
                _birthDate.value != initialBirthDate ||
                _gender.value != initialGender ||
                _country.value != initialCountry
    }


    fun loadUserProfile() {
        viewModelScope.launch {
            // Idle is set before collecting, so an error or any other non-success response leaves
            // the state at Idle.
            _uiState.value = ProfileState.Idle
            getUserProfileUseCase.getUserProfile().collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        // data is asserted non-null, so a success carrying null throws inside the
                        // coroutine. Filling the live flows and the snapshot from the same object
                        // means nothing counts as unsaved right after a load.
                        response.data!!.let { userProfile ->
                            _name.value = userProfile.name
                            _phoneNumber.value = userProfile.phoneNumber
                            _profileImage.value = userProfile.profileImage
                            _birthDate.value = userProfile.birthDate
                            _gender.value = userProfile.gender
                            _country.value = userProfile.country
                            // 초기 데이터 저장
                            initialName = userProfile.name
                            initialProfileImage = userProfile.profileImage
                            initialBirthDate = userProfile.birthDate
                            initialGender = userProfile.gender
                            initialCountry = userProfile.country

                            _uiState.value = ProfileState.Success(userProfile)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    fun saveProfile(onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            val trimmedName = _name.value.trim()
            // Length is checked after trimming, so 2 to 20 characters pass. A 1-character or
            // 21-character name stops here, with the error set and onError called.
            if (trimmedName.length !in 2..20) {
                _errorMessage.value = "signup_3_nickname_placeholder"
                onError("signup_3_nickname_placeholder")
                return@launch
            }

            _isLoading.value = true
            _uiState.value = ProfileState.Idle
            val selectedLanguage = LocalizedStrings.currentLanguage()
            // A true result from checkTextUseCase blocks the save and only sets _errorMessage,
            // while false goes on to updateProfile. On this path and on ErrorResponse, onError is
            // not called, so callers see these outcomes only through errorMessage.
            checkTextUseCase.execute(trimmedName, selectedLanguage).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        if (response.data!!) {
                            _isLoading.value = false
                            _errorMessage.value = "setting_profile_2_text_1"
                        } else {
                            // updateProfile launches its own coroutine and lowers isLoading itself
                            // when its response arrives.
                            updateProfile(onSuccess, onError)
                        }
                    }

                    is ApiResponse.ErrorResponse -> {
                        _isLoading.value = false
                        _errorMessage.value = "signup_3_nickname_error_text_3"
                    }

                    else -> Unit
                }
            }
        }
    }

    // 편집 모드 설정, 편집 종료 시 원본 값으로 되돌림
    fun setEditing(editing: Boolean) {
        // Turning editing on only flips the flag, while turning it off discards every unsaved
        // edit.
        _isEditing.value = editing

        if (!editing) {
            resetToInitial()
            val userId = pref.getLongOrZero("USER_ID")
            // Built from the snapshot, which matches the live flows once resetToInitial has run.
            _uiState.value = ProfileState.Success(
                UserProfileModel(
                    id = userId,
                    name = initialName,
                    phoneNumber = _phoneNumber.value,
                    profileImage = initialProfileImage,
                    birthDate = initialBirthDate,
                    gender = initialGender,
                    country = initialCountry,
                )
            )
        }
    }

    fun setBirthDate(birthDate: String?) {
        _birthDate.value = birthDate
    }

    fun setGender(gender: String?) {
        _gender.value = gender
    }

    fun updateName(newName: String) {
        // The whole value must be letters or digits in any script, so "ab c" or "ab_1" is ignored
        // and the previous name is kept. An empty string matches and is accepted. The error is
        // cleared only when input is accepted.
        if (newName.matches(Regex("^[\\p{L}\\p{N}]*$"))) {
            _name.value = newName
            _errorMessage.value = null
        }
    }

    /**
     * The upload result only replaces the live image value; it reaches the server and pref on a
     * later saveProfile.
     */
    fun updateProfileImage(imageUrl: String) {
        viewModelScope.launch {
            _isLoading.value = true
            mediaUrlUseCase.uploadText(imageUrl, "images", true)
                .collect { res ->
                    when (res) {
                        is ApiResponse.SuccessResponse -> {
                            _profileImage.value = res.data!!
                        }

                        is ApiResponse.ErrorResponse -> {
                            errorEvent.clear()
                        }

                        else -> Unit
                    }
                    // A separate check lowers isLoading on both success and error, while other
                    // response types leave it raised.
                    when (res) {
                        is ApiResponse.SuccessResponse, is ApiResponse.ErrorResponse -> {
                            _isLoading.value = false
                        }

                        else -> Unit
                    }
                }
        }
    }

    fun clearProfileImage() {
        // Empty string is also the value before any load; hasUnsavedChanges reports true if the
        // snapshot image was non-empty.
        _profileImage.value = ""
    }
}
