/*
 * Names int identifiers as public static fields with no methods; callers read a field, for example
 * ViewIds.backButton, to get its number. None of the fields is final, so they are not compile-time
 * constants: they cannot serve as switch case labels, and an assignment anywhere changes the value
 * all later readers see. Fields are declared in name order, which is not value order, so the
 * numbers carry no grouping or sequence that code could count on.
 */
package com.zalvatec.bloomingtalk;

public final class ViewIds {
	public static int actionsContainer = 2131361862;
	public static int artist = 2131361893;
	public static int artistImage = 2131361894;
	public static int artistImageCard = 2131361895;
	/**
	 * artistNameText holds 2131361881, below artist at 2131361893 even though it is declared after
	 * it, so a numeric range between two fields does not cover the fields declared between them.
	 */
	public static int artistNameText = 2131361881;
	public static int audioContainer = 2131361898;
	public static int audioControlsContainer = 2131361899;
	public static int audioLoadingIndicator = 2131361886;
	public static int avatarContainer = 2131361909;
	public static int backButton = 2131361911;
	/**
	 * backButton (2131361911) and back_button (2131361912) are separate fields with different
	 * values, so comparing an id against one never matches the other.
	 */
	public static int back_button = 2131361912;
	public static int badge = 2131361896;
	public static int banner_description = 2131361913;
	public static int banner_title = 2131361914;
	public static int bgBlurImage = 2131361905;
	public static int bottomBadge = 2131361908;
	/**
	 * bottomContent (2131362858) belongs to a run of values above those of its neighbours, along
	 * with btnSecondary (2131362859), calendarImage (2131362860) and others up to videoWatermark
	 * (2131362876), which are scattered through the name order.
	 */
	public static int bottomContent = 2131362858;
	public static int bottomDesc = 2131361910;
	public static int bottom_layout = 2131361923;
	public static int btnCancel = 2131361937;
	public static int btnClose = 2131361939;
	public static int btnConfirm = 2131361940;
	public static int btnCopy = 2131361941;
	public static int btnCta = 2131361942;
	public static int btnDelete = 2131361943;
	public static int btnDone = 2131361944;
	public static int btnNegative = 2131361949;
	public static int btnPositive = 2131361951;
	public static int btnReply = 2131361953;
	public static int btnSave = 2131361954;
	public static int btnSecondary = 2131362859;
	public static int btnSelectDate = 2131361955;
	public static int btnSelectRepeat = 2131361956;
	public static int btnSelectTime = 2131361957;
	public static int btnSubmit = 2131361958;
	/**
	 * btnSuggested1 and btnSuggested2 hold consecutive values 2131361959 and 2131361960.
	 */
	public static int btnSuggested1 = 2131361959;
	public static int btnSuggested2 = 2131361960;
	public static int btnWithdrawal = 2131361961;
	public static int btn_agree = 2131361962;
	/**
	 * Three cancel-named fields hold different values: btnCancel 2131361937, btn_cancel 2131361963
	 * and cancelButton 2131362862. An id matching one does not match the others.
	 */
	public static int btn_cancel = 2131361963;
	public static int btn_disagree = 2131361965;
	public static int buttonUnmute = 2131361967;
	public static int button_layout = 2131361968;
	public static int calendarImage = 2131362860;
	public static int calendarText = 2131362861;
	public static int cancelButton = 2131362862;
	public static int cancelConstraint = 2131361971;
	public static int cancelReply = 2131361972;
	public static int cancel_recording_button = 2131362863;
	public static int cancel_send_button = 2131361975;
	public static int cardViewProfile = 2131361976;
	public static int chatGuideRoot = 2131361973;
	public static int chat_bubble = 2131361991;
	public static int chat_bubble_right_layout = 2131361992;
	public static int chat_item_left_layout = 2131361993;
	public static int checkBoxText = 2131361995;
	public static int checkbox = 2131361996;
	public static int checkboxDoNotShow = 2131361997;
	public static int close_button = 2131362005;
	public static int confirmCheckbox = 2131362014;
	public static int constraint = 2131362016;
	public static int constraintVideo = 2131362018;
	public static int content = 2131362021;
	public static int contentArea = 2131362002;
	public static int ct_character_info = 2131362031;
	public static int currentTime = 2131362033;
	/**
	 * The cv_ prefix does not mark a contiguous block. cv_content 2131362019, cv_music 2131362022
	 * and cv_voice 2131362025 lie below cv_character_image 2131362037, while cv_image, cv_message,
	 * cv_thumbnail and cv_video run from 2131362038 to 2131362041.
	 */
	public static int cv_character_image = 2131362037;
	public static int cv_content = 2131362019;
	public static int cv_image = 2131362038;
	public static int cv_message = 2131362039;
	public static int cv_music = 2131362022;
	public static int cv_thumbnail = 2131362040;
	public static int cv_video = 2131362041;
	public static int cv_voice = 2131362025;
	/**
	 * dayPicker 2131362048, monthPicker 2131362368 and yearPicker 2131362857 are far apart, so
	 * none of the three can be derived from another by offset.
	 */
	public static int dayPicker = 2131362048;
	public static int deleteButton = 2131362053;
	public static int deleteLine = 2131362035;
	/**
	 * deleteButton (2131362053), delete_button (2131362054) and btnDelete (2131361943) are three
	 * distinct values, not aliases of one another.
	 */
	public static int delete_button = 2131362054;
	public static int delete_data_button = 2131362055;
	public static int description = 2131362058;
	public static int dialogCard = 2131362046;
	public static int dialogContainer = 2131362047;
	public static int downloadButton = 2131362057;
	public static int dummyChatLayout = 2131362067;
	public static int durationScrim = 2131362068;
	/**
	 * The six emoji_ fields from emoji_face_cheering to emoji_heart hold consecutive values
	 * 2131362101 to 2131362106 in name order, followed by emoji_layout at 2131362107.
	 */
	public static int emoji_face_cheering = 2131362101;
	public static int emoji_face_crying = 2131362102;
	public static int emoji_face_heart = 2131362103;
	public static int emoji_face_laugh = 2131362104;
	public static int emoji_face_tears = 2131362105;
	public static int emoji_heart = 2131362106;
	public static int emoji_layout = 2131362107;
	public static int empty_text = 2131362108;
	public static int endTime = 2131362098;
	public static int errorContainer = 2131362864;
	public static int error_message_text = 2131362123;
	/**
	 * The twelve et fields from etAddress to etUserAlias hold consecutive values 2131362127 to
	 * 2131362138 in name order.
	 */
	public static int etAddress = 2131362127;
	public static int etArtistAlias = 2131362128;
	public static int etCity = 2131362129;
	public static int etCustomsCode = 2131362130;
	public static int etDetailAddress = 2131362131;
	public static int etDistrict = 2131362132;
	public static int etEmail = 2131362133;
	public static int etFirstName = 2131362134;
	public static int etLastName = 2131362135;
	public static int etPhoneNumber = 2131362136;
	public static int etPostalCode = 2131362137;
	public static int etUserAlias = 2131362138;
	public static int fabScrollBottom = 2131362192;
	public static int fan_care_list = 2131362194;
	public static int firstMessage = 2131362177;
	/**
	 * For music and video, each label value is its button value plus one: footer_music_button is
	 * 2131362196 and footer_music_label is 2131362197. footer_image_label (2131362865) does not
	 * follow that pattern, since footer_image_button is 2131362193, so a label cannot be found by
	 * adding one to its button.
	 */
	public static int footer_image_button = 2131362193;
	public static int footer_image_label = 2131362865;
	public static int footer_input_layout = 2131362195;
	public static int footer_music_button = 2131362196;
	public static int footer_music_label = 2131362197;
	public static int footer_video_button = 2131362198;
	public static int footer_video_label = 2131362199;
	public static int fragment_container = 2131362219;
	public static int header = 2131362233;
	public static int hideLine = 2131362237;
	public static int hide_button = 2131362238;
	public static int icon = 2131362248;
	public static int imageContainer = 2131362256;
	public static int imageDownload = 2131362257;
	public static int imageLayout = 2131362258;
	public static int imageList = 2131362259;
	public static int imageView = 2131362260;
	public static int imageViewProfile = 2131362261;
	public static int item_container = 2131362279;
	public static int ivAlbumArt = 2131362281;
	public static int ivArtistAvatar = 2131362282;
	public static int ivAudioThumbnail = 2131362866;
	/**
	 * ivEventImage1 and ivEventImage2 hold consecutive values 2131362285 and 2131362286.
	 */
	public static int ivEventImage1 = 2131362285;
	public static int ivEventImage2 = 2131362286;
	public static int ivExpandIcon = 2131362287;
	public static int ivHeartLevel = 2131362288;
	public static int ivLeftImage = 2131362290;
	public static int ivPlayButton = 2131362269;
	public static int ivProhibitionIcon = 2131362293;
	public static int ivRightImage = 2131362294;
	public static int ivThumbnail = 2131362272;
	public static int ivUserAvatar = 2131362295;
	public static int iv_character = 2131362297;
	public static int iv_music_artwork = 2131362275;
	public static int iv_music_play_icon = 2131362867;
	public static int layout = 2131362307;
	public static int layoutContent = 2131362308;
	public static int layoutHeader = 2131362309;
	public static int left_barrier = 2131362868;
	public static int linearLayout = 2131362320;
	public static int llDaysOfWeek = 2131362323;
	public static int ll_character = 2131362324;
	public static int loading = 2131362326;
	public static int loadingProgressBar = 2131362306;
	public static int lottieBackground = 2131362328;
	public static int lottieView = 2131362869;
	public static int mention_button = 2131362360;
	public static int micButton = 2131362344;
	public static int monthPicker = 2131362368;
	public static int msgTextInput = 2131362376;
	public static int music_card_body = 2131362380;
	public static int music_card_root = 2131362381;
	public static int music_layout = 2131362382;
	public static int music_lp = 2131362383;
	public static int overlayChevron = 2131362426;
	public static int overlayImage = 2131362427;
	public static int overlayText = 2131362428;
	public static int parentLayout = 2131362452;
	/**
	 * Three play-named fields hold different values: playPauseButton 2131362467, play_button
	 * 2131362468 and play_pause_button 2131362448.
	 */
	public static int playPauseButton = 2131362467;
	public static int play_button = 2131362468;
	public static int play_pause_button = 2131362448;
	public static int playback_duration = 2131362449;
	public static int playerView = 2131362450;
	public static int playlist_button = 2131362469;
	public static int plus_button = 2131362870;
	public static int prd_server = 2131362475;
	public static int preview = 2131362477;
	public static int previewImage = 2131362460;
	public static int previewList = 2131362461;
	public static int progressBar = 2131362480;
	public static int push_message = 2131362500;
	public static int push_text = 2131362501;
	/**
	 * rbEveryday, rbEveryweek and rbNever hold consecutive values 2131362504 to 2131362506.
	 * rgRepeatMode, declared three fields later, is 2131362537, not the next number.
	 */
	public static int rbEveryday = 2131362504;
	public static int rbEveryweek = 2131362505;
	public static int rbNever = 2131362506;
	public static int reactionCardView = 2131362508;
	/**
	 * LayoutIds also has a field named reaction_layout, but it holds 2131558641, not 2131362509.
	 * Qualify the name with its class, because the two values are not interchangeable.
	 */
	public static int reaction_layout = 2131362509;
	public static int recording_container = 2131362493;
	public static int recording_timer = 2131362494;
	public static int recyclerView = 2131362512;
	public static int replies_list = 2131362522;
	public static int replyIcon = 2131362523;
	public static int replyLayout = 2131362524;
	public static int replyText = 2131362525;
	public static int replyUserName = 2131362526;
	public static int reportButton = 2131362527;
	public static int reportLine = 2131362528;
	public static int resend_button = 2131362530;
	public static int resend_button_layout = 2131362531;
	public static int rewardImage = 2131362536;
	public static int rgRepeatMode = 2131362537;
	public static int right_barrier = 2131362871;
	public static int rvAssetTypes = 2131362562;
	public static int rvReminderList = 2131362564;
	public static int scrollView = 2131362574;
	public static int secondMessage = 2131362551;
	public static int sectionSubscriptionNotice = 2131362586;
	public static int sectionTermsViolation = 2131362587;
	public static int seekBar = 2131362588;
	public static int selectedBorder = 2131362559;
	public static int sendIcon = 2131362561;
	public static int sendTimeText = 2131362595;
	public static int send_audio_button = 2131362872;
	public static int send_button = 2131362597;
	public static int senderType = 2131362598;
	public static int sound = 2131362615;
	public static int spinnerCountryCode = 2131362624;
	public static int spinnerCountryRegion = 2131362625;
	public static int staging_server = 2131362635;
	public static int startTime = 2131362618;
	public static int stop_recording_button = 2131362627;
	public static int subscribe_button = 2131362652;
	/**
	 * The seven day switches are declared in alphabetical order, Friday through Wednesday, and
	 * their values 2131362657 to 2131362663 rise in that same order. Sorting them by value
	 * therefore gives alphabetical order, not weekday order: Monday is 2131362658 and Sunday is
	 * 2131362660.
	 */
	public static int switchFriday = 2131362657;
	public static int switchMonday = 2131362658;
	public static int switchSaturday = 2131362659;
	public static int switchSunday = 2131362660;
	public static int switchThursday = 2131362661;
	public static int switchTuesday = 2131362662;
	public static int switchWednesday = 2131362663;
	public static int test_server = 2131362681;
	public static int test_title = 2131362682;
	public static int text = 2131362683;
	public static int textViewName = 2131362691;
	public static int text_container = 2131362693;
	public static int thumbnail = 2131362707;
	public static int title = 2131362713;
	public static int titleContainer = 2131362714;
	public static int titleImageContainer = 2131362716;
	public static int titleText = 2131362717;
	public static int title_chat = 2131362720;
	public static int topBar = 2131362726;
	public static int topContainer = 2131362699;
	public static int topContent = 2131362700;
	public static int topDesc = 2131362701;
	public static int totalTime = 2131362730;
	public static int translateText = 2131362746;
	/**
	 * The alias count and error fields come in consecutive pairs: tvArtistAliasCount 2131362751
	 * with tvArtistAliasError 2131362752, and tvUserAliasCount 2131362779 with tvUserAliasError
	 * 2131362780.
	 */
	public static int tvArtistAliasCount = 2131362751;
	public static int tvArtistAliasError = 2131362752;
	public static int tvArtistName = 2131362753;
	public static int tvAssetName = 2131362754;
	public static int tvCount = 2131362757;
	public static int tvDateTime = 2131362758;
	public static int tvDescription = 2131362759;
	/**
	 * tvDuration (2131362729) and tvVoiceDuration (2131362873) are unrelated values despite the
	 * shared name part.
	 */
	public static int tvDuration = 2131362729;
	public static int tvMainDescription = 2131362761;
	public static int tvMessage = 2131362763;
	public static int tvMusicTitle = 2131362765;
	public static int tvOverflow = 2131362733;
	public static int tvReminderMessage = 2131362770;
	public static int tvReplyPreview = 2131362771;
	public static int tvRestrictionContent = 2131362772;
	public static int tvRestrictionDate = 2131362773;
	public static int tvRestrictionReason = 2131362774;
	public static int tvSectionContent = 2131362775;
	public static int tvSectionTitle = 2131362776;
	public static int tvTitle = 2131362777;
	public static int tvUserAliasCount = 2131362779;
	public static int tvUserAliasError = 2131362780;
	public static int tvVoiceDuration = 2131362873;
	public static int tv_character_name = 2131362783;
	public static int tv_message = 2131362792;
	public static int tv_music_artist = 2131362755;
	public static int tv_music_title = 2131362756;
	public static int user = 2131362805;
	public static int userImage = 2131362806;
	public static int verifyIcon = 2131362807;
	public static int videoBack = 2131362811;
	public static int videoDownload = 2131362812;
	public static int videoPlayButton = 2131362874;
	public static int videoSeekbar = 2131362875;
	public static int videoThumbnail = 2131362813;
	public static int videoWatermark = 2131362876;
	public static int video_state_change = 2131362817;
	public static int viewPager = 2131362784;
	public static int voice_recording_layout = 2131362796;
	public static int volumeButton = 2131362832;
	public static int watermarkLogo = 2131362798;
	/**
	 * waveformView (2131362799) and waveform_view (2131362800) are separate fields with different
	 * values, so an id equal to one never equals the other.
	 */
	public static int waveformView = 2131362799;
	public static int waveform_view = 2131362800;
	public static int x = 2131362853;
	/**
	 * yearPicker is declared last, but its value 2131362857 is not the largest; videoWatermark
	 * holds 2131362876. A bound taken from the last-declared field would therefore leave out every
	 * field in the run from 2131362858 upward.
	 */
	public static int yearPicker = 2131362857;
}
