package com.zalvatec.bloomingtalk;

/**
 * These fields are non-final static ints, not compile-time constants, so a switch over them will
 * not compile and if/else is needed instead. Writing to one changes what all later readers get.
 * Values are distinct and rise with the names' string order, but they skip numbers: ic_arrow_back
 * is 2131231180 and ic_arrow_bottom is 2131231182. Never compute one field from another.
 */
public final class DrawableResources {
  public static int ai_suggestion = 2131230933;

  public static int animated_border_gradient = 2131230934;

  public static int anniversary_dialog_title = 2131230935;

  public static int anniversary_member_image = 2131230936;

  public static int app_icon = 2131230937;

  public static int app_logo = 2131230938;

  public static int bg_ai_badge_circle = 2131230941;

  public static int bg_artist_message_dialog = 2131230942;

  public static int bg_asset_type_item = 2131230943;

  public static int bg_asset_type_item_selected = 2131230944;

  public static int bg_badge = 2131230945;

  public static int bg_badge_circle = 2131230946;

  public static int bg_badge_count = 2131230947;

  public static int bg_birthday_video_shadow = 2131230948;

  public static int bg_black_top_rounded_r20dp = 2131230949;

  public static int bg_border_black_r10dp = 2131230950;

  public static int bg_border_black_r20dp = 2131230951;

  public static int bg_border_error_r100dp = 2131230952;

  public static int bg_border_grey_r10dp = 2131230953;

  public static int bg_border_grey_r20dp = 2131230954;

  public static int bg_border_primary100_r20dp = 2131230955;

  public static int bg_border_primary200_r20dp = 2131230956;

  public static int bg_border_primary_r100dp = 2131230957;

  public static int bg_border_primary_r20dp = 2131230958;

  public static int bg_border_white_r4dp = 2131230959;

  public static int bg_chat_bubble_20dp = 2131230960;

  public static int bg_chat_bubble_4dp = 2131230961;

  public static int bg_chat_bubble_left_bottom_20dp = 2131230962;

  public static int bg_chat_bubble_left_top_20dp = 2131230963;

  public static int bg_chat_menu = 2131230964;

  public static int bg_checkbox_circle_checked = 2131230965;

  public static int bg_checkbox_circle_unchecked = 2131230966;

  public static int bg_circle = 2131230967;

  public static int bg_circle_black_translucent = 2131230968;

  public static int bg_dot = 2131230969;

  public static int bg_draft = 2131230970;

  public static int bg_duration_scrim = 2131230971;

  public static int bg_fab_button = 2131230972;

  public static int bg_fab_circle = 2131230973;

  public static int bg_guide_bottom = 2131230974;

  public static int bg_library_thumbnail_border = 2131230975;

  public static int bg_message_bubble = 2131230976;

  public static int bg_music_integration = 2131230977;

  public static int bg_music_item = 2131230978;

  public static int bg_radio_checked = 2131230979;

  public static int bg_radio_unchecked = 2131230980;

  public static int bg_refresh_button = 2131230981;

  public static int bg_second_guide_gradient = 2131230982;

  public static int bg_second_guide_top = 2131230983;

  public static int bg_solid_r10dp = 2131230984;

  public static int bg_solid_r16dp = 2131230985;

  public static int bg_solid_r20dp = 2131230986;

  public static int bg_solid_r24dp = 2131230987;

  public static int bg_spinner_date_picker = 2131230988;

  public static int bg_tab_badge_dot = 2131230989;

  public static int bg_third_guide_gradient_top_rounded = 2131230990;

  public static int bg_welcome_video_shadow = 2131230991;

  public static int button_unmute_background = 2131231000;

  public static int chat_noti_background = 2131231001;

  public static int circle_background = 2131231002;

  public static int circle_shape = 2131231003;

  public static int circle_shape_small = 2131231004;

  public static int close = 2131231005;

  public static int collectbook_lock_heart = 2131231006;

  /**
   * The placeholders sort as strings: 1, 10 to 19, 2, 20, 21, then 3 to 9. Their values follow
   * that order, so _2 is 2131231018 while _10 is 2131231008. Pick a placeholder by index through
   * an explicit list of these fields, not by adding the index to _1.
   */
  public static int collectbook_placeholder_1 = 2131231007;

  public static int collectbook_placeholder_10 = 2131231008;

  public static int collectbook_placeholder_11 = 2131231009;

  public static int collectbook_placeholder_12 = 2131231010;

  public static int collectbook_placeholder_13 = 2131231011;

  public static int collectbook_placeholder_14 = 2131231012;

  public static int collectbook_placeholder_15 = 2131231013;

  public static int collectbook_placeholder_16 = 2131231014;

  public static int collectbook_placeholder_17 = 2131231015;

  public static int collectbook_placeholder_18 = 2131231016;

  public static int collectbook_placeholder_19 = 2131231017;

  public static int collectbook_placeholder_2 = 2131231018;

  public static int collectbook_placeholder_20 = 2131231019;

  public static int collectbook_placeholder_21 = 2131231020;

  public static int collectbook_placeholder_3 = 2131231021;

  public static int collectbook_placeholder_4 = 2131231022;

  public static int collectbook_placeholder_5 = 2131231023;

  public static int collectbook_placeholder_6 = 2131231024;

  public static int collectbook_placeholder_7 = 2131231025;

  public static int collectbook_placeholder_8 = 2131231026;

  /**
   * _9 holds 2131231027, the largest of the 21 placeholders, while _21 holds 2131231020.
   */
  public static int collectbook_placeholder_9 = 2131231027;

  public static int cursor_edittext = 2131231057;

  public static int default_image = 2131231058;

  public static int dialog_rounded_top = 2131231064;

  public static int edit_text_material = 2131231065;

  public static int expiry_card_background = 2131231147;

  public static int green_heart = 2131231160;

  public static int ic_add_line = 2131231171;

  public static int ic_add_user = 2131231172;

  public static int ic_additional_user = 2131231173;

  public static int ic_ai_draft_close = 2131231174;

  public static int ic_ai_draft_open = 2131231175;

  public static int ic_alarm = 2131231176;

  public static int ic_alert = 2131231177;

  public static int ic_alipay_logo = 2131231178;

  public static int ic_app_logo = 2131231179;

  public static int ic_arrow_back = 2131231180;

  public static int ic_arrow_bottom = 2131231182;

  public static int ic_arrow_down = 2131231183;

  public static int ic_arrow_downward = 2131231184;

  public static int ic_arrow_right = 2131231185;

  public static int ic_arrow_top = 2131231186;

  public static int ic_arrow_up = 2131231187;

  public static int ic_artist_voice_call = 2131231188;

  public static int ic_audio_button = 2131231189;

  public static int ic_avatar_artist_edit = 2131231190;

  public static int ic_back_button = 2131231191;

  public static int ic_ban = 2131231192;

  public static int ic_bell = 2131231193;

  public static int ic_black_circle_x = 2131231194;

  public static int ic_bliss_logo = 2131231195;

  public static int ic_block = 2131231196;

  public static int ic_bluetooth = 2131231197;

  public static int ic_call_filled = 2131231204;

  public static int ic_call_outgoing = 2131231205;

  public static int ic_cancel = 2131231206;

  public static int ic_caution = 2131231207;

  public static int ic_change_guide = 2131231208;

  public static int ic_chat_guide_calendar = 2131231209;

  public static int ic_chat_guide_send = 2131231210;

  public static int ic_chat_image = 2131231211;

  public static int ic_chat_info = 2131231212;

  public static int ic_chat_scroll_down = 2131231213;

  public static int ic_chatbubble_outline = 2131231214;

  public static int ic_check = 2131231215;

  public static int ic_checkbox_checked = 2131231216;

  public static int ic_checkbox_unchecked = 2131231217;

  public static int ic_chevron_white = 2131231218;

  public static int ic_clock = 2131231220;

  public static int ic_close = 2131231222;

  public static int ic_close_audio = 2131231223;

  public static int ic_close_circle = 2131231224;

  public static int ic_collectbook_lock = 2131231225;

  public static int ic_companion_avatar = 2131231226;

  public static int ic_companion_memory = 2131231227;

  public static int ic_content_expiry_icon = 2131231228;

  public static int ic_dark_chat_scroll_down = 2131231229;

  public static int ic_download = 2131231230;

  public static int ic_draft_edit = 2131231231;

  public static int ic_edit_artist_profile = 2131231232;

  public static int ic_edit_chat_room_name = 2131231233;

  public static int ic_edit_playlist = 2131231234;

  public static int ic_edit_profile = 2131231235;

  public static int ic_error_circle = 2131231236;

  public static int ic_expand_less = 2131231237;

  public static int ic_expand_more = 2131231238;

  public static int ic_fan_qna = 2131231239;

  public static int ic_fan_qna_edit = 2131231240;

  public static int ic_globe = 2131231241;

  public static int ic_google_logo = 2131231242;

  public static int ic_happy_outline = 2131231243;

  public static int ic_image_outline = 2131231244;

  public static int ic_language = 2131231246;

  /**
   * This shares its name with ColorResources.ic_launcher_background but not its value: 2131231247
   * here against 2131099857 there.
   */
  public static int ic_launcher_background = 2131231247;

  public static int ic_lock = 2131231248;

  public static int ic_logo = 2131231249;

  public static int ic_logo_ai = 2131231250;

  public static int ic_member = 2131231254;

  public static int ic_membership = 2131231255;

  public static int ic_memory = 2131231256;

  public static int ic_memory_lock = 2131231257;

  public static int ic_memory_unlock = 2131231258;

  public static int ic_mention = 2131231259;

  public static int ic_mention_hand = 2131231260;

  public static int ic_mention_transparent = 2131231261;

  public static int ic_menu_button = 2131231262;

  public static int ic_menu_horizontal = 2131231263;

  public static int ic_mic_button = 2131231264;

  public static int ic_mic_off = 2131231265;

  public static int ic_mic_stop = 2131231266;

  public static int ic_microphone = 2131231267;

  public static int ic_minor_mode_off = 2131231268;

  public static int ic_minor_mode_on = 2131231269;

  public static int ic_moment_status_hide = 2131231270;

  public static int ic_moment_status_pending = 2131231271;

  public static int ic_moment_status_rejected = 2131231272;

  public static int ic_more_horizontal = 2131231273;

  public static int ic_more_vertical = 2131231274;

  public static int ic_music = 2131231279;

  public static int ic_music_button = 2131231280;

  public static int ic_musical_notes = 2131231281;

  public static int ic_mute = 2131231282;

  public static int ic_noti_off = 2131231283;

  public static int ic_notice = 2131231284;

  public static int ic_onboarding_heart = 2131231285;

  public static int ic_onboarding_scroll_down = 2131231286;

  public static int ic_pause_button = 2131231287;

  public static int ic_person = 2131231288;

  public static int ic_persona_logo = 2131231289;

  public static int ic_phone_portrait = 2131231290;

  public static int ic_photo = 2131231291;

  public static int ic_photo_add = 2131231292;

  public static int ic_photo_button = 2131231293;

  public static int ic_photocard = 2131231294;

  public static int ic_playlist_delete = 2131231295;

  public static int ic_plus = 2131231296;

  public static int ic_profile_change = 2131231297;

  public static int ic_prohibition = 2131231298;

  public static int ic_refresh = 2131231299;

  public static int ic_reminder = 2131231300;

  public static int ic_reminder_image = 2131231301;

  public static int ic_reply = 2131231302;

  public static int ic_report = 2131231303;

  public static int ic_rotate = 2131231304;

  public static int ic_rotate_left = 2131231305;

  public static int ic_search = 2131231306;

  public static int ic_search_ion = 2131231308;

  public static int ic_send = 2131231309;

  public static int ic_send_button = 2131231310;

  public static int ic_settings_feather = 2131231311;

  public static int ic_shared_check = 2131231312;

  public static int ic_small_logo = 2131231313;

  public static int ic_start_button = 2131231314;

  public static int ic_stop_black = 2131231315;

  public static int ic_stop_button = 2131231316;

  public static int ic_swap_vertical = 2131231317;

  /**
   * Each tab icon's _selected field is one higher here, such as 2131231318 and 2131231319, only
   * because the names sort next to each other. Reference the _selected field by name rather than
   * adding 1.
   */
  public static int ic_tab_call = 2131231318;

  public static int ic_tab_call_selected = 2131231319;

  public static int ic_tab_dm = 2131231320;

  public static int ic_tab_dm_selected = 2131231321;

  public static int ic_tab_group_dm = 2131231322;

  public static int ic_tab_group_dm_selected = 2131231323;

  public static int ic_tab_me = 2131231324;

  public static int ic_tab_me_selected = 2131231325;

  public static int ic_tab_moments = 2131231326;

  public static int ic_tab_moments_selected = 2131231327;

  public static int ic_tenant_badge = 2131231328;

  public static int ic_tool_calling = 2131231329;

  public static int ic_translate = 2131231330;

  public static int ic_translate_off = 2131231331;

  public static int ic_translate_on = 2131231332;

  public static int ic_user_img = 2131231333;

  public static int ic_user_img_small = 2131231334;

  public static int ic_user_summary_calendar = 2131231335;

  public static int ic_user_summary_check = 2131231336;

  public static int ic_user_summary_heart = 2131231337;

  public static int ic_user_summary_language = 2131231338;

  public static int ic_user_summary_user = 2131231339;

  public static int ic_verify = 2131231340;

  public static int ic_verify_border = 2131231341;

  public static int ic_video_button = 2131231342;

  public static int ic_video_download = 2131231343;

  public static int ic_video_filled = 2131231344;

  public static int ic_video_outgoing = 2131231345;

  public static int ic_video_sound_off = 2131231346;

  public static int ic_video_sound_on = 2131231347;

  public static int ic_video_start = 2131231348;

  public static int ic_video_trash = 2131231349;

  public static int ic_voice = 2131231350;

  public static int ic_voice_detail = 2131231351;

  public static int ic_voice_note = 2131231352;

  public static int ic_volume_high = 2131231353;

  public static int ic_wechat_logo = 2131231354;

  /**
   * The img_heart_ fields and the green_heart, pink_heart and white_heart fields are separate
   * entries. For example, img_heart_white is 2131231362 and white_heart is 2131231569.
   */
  public static int img_heart_blue = 2131231356;

  public static int img_heart_frozen_blue = 2131231357;

  public static int img_heart_frozen_purple = 2131231358;

  public static int img_heart_frozen_white = 2131231359;

  public static int img_heart_pink = 2131231360;

  public static int img_heart_purple = 2131231361;

  public static int img_heart_white = 2131231362;

  public static int pause = 2131231444;

  public static int pink_heart = 2131231445;

  public static int placeholder_album = 2131231446;

  public static int play = 2131231447;

  public static int playlist = 2131231448;

  public static int radio_button_selector = 2131231517;

  public static int rotate = 2131231520;

  public static int rounded_button_disabled = 2131231521;

  public static int rounded_button_primary = 2131231522;

  public static int rounded_edittext_background = 2131231523;

  public static int rounded_edittext_background_error = 2131231524;

  public static int seekbar_seek = 2131231525;

  public static int seekbar_thumb = 2131231526;

  public static int selector_checkbox = 2131231527;

  public static int selector_checkbox_circle = 2131231528;

  public static int splash_app_logo = 2131231534;

  public static int switch_thumb = 2131231536;

  public static int switch_thumb_checked = 2131231537;

  public static int switch_thumb_selector = 2131231538;

  public static int switch_thumb_unchecked = 2131231539;

  public static int switch_track_off = 2131231540;

  public static int switch_track_on = 2131231541;

  public static int switch_track_selector = 2131231542;

  public static int white_heart = 2131231569;
}
