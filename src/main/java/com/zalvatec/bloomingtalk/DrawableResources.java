/*
 * Gives each listed name an int value in a public static field, so other code passes
 * DrawableResources.ic_close and the like wherever an int is expected. Every value is its own
 * literal, and none is derived from another. Fields appear in name order, but their values do not
 * rise with them, so position in the file says nothing about a value. The fields are not final, so
 * the first read of any of them initializes the class and runs all these assignments top to
 * bottom. Any later assignment changes the value for every reader of the class.
 */
package com.zalvatec.bloomingtalk;

/**
 * The class is final, so no subclass can add or hide fields. None of the fields is final, so none
 * is a compile-time constant. Callers therefore cannot use them as switch case labels and must
 * compare them with == or equivalent checks.
 */
public final class DrawableResources {
  public static int ai_suggestion = 2131230840;

  public static int animated_border_gradient = 2131230841;

  public static int anniversary_dialog_title = 2131230842;

  public static int anniversary_member_image = 2131230843;

  public static int app_icon = 2131230866;

  public static int app_logo = 2131230867;

  /**
   * Starts a run of values one apart in file order. It goes 2131231436 here, 2131231437 at
   * bg_artist_message_dialog and 2131231438 at bg_badge_circle, and continues through thirty
   * fields up to ic_tab_me_selected at 2131231465. The run is interleaved with fields holding
   * lower values, such as bg_asset_type_item at 2131230917 just below.
   */
  public static int bg_ai_badge_circle = 2131231436;

  public static int bg_artist_message_dialog = 2131231437;

  public static int bg_asset_type_item = 2131230917;

  public static int bg_asset_type_item_selected = 2131230918;

  public static int bg_badge = 2131230919;

  public static int bg_badge_circle = 2131231438;

  public static int bg_badge_count = 2131230947;

  public static int bg_birthday_video_shadow = 2131230948;

  public static int bg_black_top_rounded_r20dp = 2131230949;

  public static int bg_border_black_r10dp = 2131230920;

  public static int bg_border_black_r20dp = 2131230921;

  public static int bg_border_error_r100dp = 2131230922;

  public static int bg_border_grey_r10dp = 2131230923;

  public static int bg_border_grey_r20dp = 2131230924;

  public static int bg_border_primary100_r20dp = 2131230925;

  /**
   * Out of step with its neighbours. The border fields around it hold 2131230925 and 2131230926,
   * while this one holds 2131231439, the fourth value of the run that starts at
   * bg_ai_badge_circle.
   */
  public static int bg_border_primary200_r20dp = 2131231439;

  public static int bg_border_primary_r100dp = 2131230926;

  public static int bg_border_primary_r20dp = 2131230927;

  public static int bg_border_white_r4dp = 2131231440;

  public static int bg_chat_bubble_20dp = 2131230928;

  public static int bg_chat_bubble_4dp = 2131230929;

  public static int bg_chat_bubble_left_bottom_20dp = 2131230930;

  public static int bg_chat_bubble_left_top_20dp = 2131230931;

  public static int bg_chat_menu = 2131230932;

  public static int bg_checkbox_circle_checked = 2131230933;

  public static int bg_checkbox_circle_unchecked = 2131230934;

  public static int bg_circle = 2131230935;

  /**
   * This value is 33 above bg_circle (2131230968 against 2131230935). No fixed offset links a base
   * field to a variant of it.
   */
  public static int bg_circle_black_translucent = 2131230968;

  public static int bg_dot = 2131230936;

  public static int bg_draft = 2131230937;

  public static int bg_duration_scrim = 2131230971;

  public static int bg_fab_button = 2131230938;

  public static int bg_fab_circle = 2131230939;

  public static int bg_guide_bottom = 2131230974;

  public static int bg_library_thumbnail_border = 2131230975;

  public static int bg_message_bubble = 2131230940;

  public static int bg_music_integration = 2131230977;

  public static int bg_music_item = 2131230978;

  public static int bg_radio_checked = 2131230941;

  public static int bg_radio_unchecked = 2131230942;

  public static int bg_refresh_button = 2131230943;

  public static int bg_second_guide_gradient = 2131231441;

  public static int bg_second_guide_top = 2131231442;

  public static int bg_solid_r10dp = 2131230944;

  public static int bg_solid_r16dp = 2131230985;

  public static int bg_solid_r20dp = 2131230945;

  public static int bg_solid_r24dp = 2131230946;

  public static int bg_spinner_date_picker = 2131230988;

  public static int bg_tab_badge_dot = 2131231443;

  public static int bg_third_guide_gradient_top_rounded = 2131230990;

  public static int bg_welcome_video_shadow = 2131230991;

  public static int button_unmute_background = 2131230955;

  public static int chat_noti_background = 2131230956;

  public static int circle_background = 2131230957;

  public static int circle_shape = 2131230958;

  public static int circle_shape_small = 2131230959;

  public static int close = 2131230960;

  public static int collectbook_lock_heart = 2131231006;

  /**
   * Names sort as text, so the placeholders run 1, 10, 11 through 19, then 2, 20, 21, 3 and on to
   * 9. Their values rise by one per line from 2131231007 to 2131231027. placeholder_1 is
   * 2131231007 but placeholder_2 is 2131231018, eleven higher, so the value for index n cannot be
   * found by adding n to a base. Code that needs these by number must name each field explicitly.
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

  public static int collectbook_placeholder_9 = 2131231027;

  public static int cursor_edittext = 2131230982;

  public static int default_image = 2131230983;

  public static int dialog_rounded_top = 2131230989;

  public static int edit_text_material = 2131231065;

  public static int expiry_card_background = 2131231087;

  public static int green_heart = 2131231092;

  public static int ic_add_line = 2131231171;

  public static int ic_add_user = 2131231094;

  public static int ic_additional_user = 2131231095;

  public static int ic_ai_draft_close = 2131231096;

  public static int ic_ai_draft_open = 2131231097;

  public static int ic_alarm = 2131231098;

  public static int ic_alert = 2131231099;

  public static int ic_alipay_logo = 2131231444;

  public static int ic_app_logo = 2131231100;

  public static int ic_arrow_back = 2131231101;

  public static int ic_arrow_bottom = 2131231103;

  public static int ic_arrow_down = 2131231104;

  public static int ic_arrow_downward = 2131231106;

  public static int ic_arrow_right = 2131231107;

  public static int ic_arrow_top = 2131231108;

  public static int ic_arrow_up = 2131231109;

  public static int ic_artist_voice_call = 2131231445;

  public static int ic_audio_button = 2131231110;

  public static int ic_avatar_artist_edit = 2131231446;

  public static int ic_back_button = 2131231111;

  public static int ic_ban = 2131231112;

  public static int ic_bell = 2131231113;

  public static int ic_black_circle_x = 2131231114;

  public static int ic_bliss_logo = 2131231447;

  public static int ic_block = 2131231115;

  public static int ic_bluetooth = 2131231448;

  public static int ic_call_filled = 2131231449;

  public static int ic_call_outgoing = 2131231450;

  public static int ic_cancel = 2131231122;

  public static int ic_caution = 2131231123;

  public static int ic_change_guide = 2131231124;

  public static int ic_chat_guide_calendar = 2131231209;

  public static int ic_chat_guide_send = 2131231210;

  public static int ic_chat_image = 2131231125;

  public static int ic_chat_info = 2131231212;

  public static int ic_chat_scroll_down = 2131231126;

  public static int ic_chatbubble_outline = 2131231214;

  public static int ic_check = 2131231127;

  public static int ic_checkbox_checked = 2131231128;

  public static int ic_checkbox_unchecked = 2131231129;

  public static int ic_chevron_white = 2131231130;

  public static int ic_clock = 2131231132;

  public static int ic_close = 2131231134;

  public static int ic_close_audio = 2131231135;

  public static int ic_close_circle = 2131231224;

  public static int ic_collectbook_lock = 2131231225;

  public static int ic_companion_avatar = 2131231136;

  public static int ic_companion_memory = 2131231137;

  public static int ic_content_expiry_icon = 2131231138;

  public static int ic_dark_chat_scroll_down = 2131231229;

  public static int ic_download = 2131231230;

  public static int ic_draft_edit = 2131231139;

  public static int ic_edit_artist_profile = 2131231232;

  public static int ic_edit_chat_room_name = 2131231140;

  public static int ic_edit_playlist = 2131231234;

  public static int ic_edit_profile = 2131231141;

  public static int ic_error_circle = 2131231236;

  public static int ic_expand_less = 2131231142;

  public static int ic_expand_more = 2131231143;

  public static int ic_fan_qna = 2131231239;

  public static int ic_fan_qna_edit = 2131231240;

  public static int ic_globe = 2131231241;

  public static int ic_google_logo = 2131231242;

  public static int ic_happy_outline = 2131231243;

  public static int ic_image_outline = 2131231144;

  public static int ic_language = 2131231146;

  /**
   * This field shares its name with ColorResources.ic_launcher_background, but the two hold
   * different values: 2131231147 here and 2131099858 there. The class qualifier decides which one
   * a caller gets.
   */
  public static int ic_launcher_background = 2131231147;

  public static int ic_lock = 2131231248;

  public static int ic_logo = 2131231249;

  public static int ic_logo_ai = 2131231148;

  public static int ic_member = 2131231152;

  public static int ic_membership = 2131231153;

  public static int ic_memory = 2131231154;

  public static int ic_memory_lock = 2131231257;

  public static int ic_memory_unlock = 2131231258;

  public static int ic_mention = 2131231155;

  public static int ic_mention_hand = 2131231156;

  public static int ic_mention_transparent = 2131231261;

  public static int ic_menu_button = 2131231157;

  public static int ic_menu_horizontal = 2131231158;

  public static int ic_mic_button = 2131231159;

  public static int ic_mic_off = 2131231265;

  public static int ic_mic_stop = 2131231266;

  public static int ic_microphone = 2131231267;

  public static int ic_minor_mode_off = 2131231160;

  public static int ic_minor_mode_on = 2131231161;

  public static int ic_moment_status_hide = 2131231270;

  public static int ic_moment_status_pending = 2131231271;

  public static int ic_moment_status_rejected = 2131231272;

  public static int ic_more_horizontal = 2131231162;

  public static int ic_more_vertical = 2131231274;

  public static int ic_music = 2131231167;

  public static int ic_music_button = 2131231451;

  public static int ic_musical_notes = 2131231452;

  public static int ic_mute = 2131231168;

  public static int ic_noti_off = 2131231169;

  public static int ic_notice = 2131231453;

  public static int ic_onboarding_heart = 2131231454;

  public static int ic_onboarding_scroll_down = 2131231455;

  public static int ic_pause_button = 2131231173;

  public static int ic_person = 2131231174;

  public static int ic_persona_logo = 2131231175;

  public static int ic_phone_portrait = 2131231456;

  public static int ic_photo = 2131231176;

  public static int ic_photo_add = 2131231457;

  public static int ic_photo_button = 2131231458;

  public static int ic_photocard = 2131231177;

  public static int ic_playlist_delete = 2131231459;

  public static int ic_plus = 2131231460;

  public static int ic_profile_change = 2131231178;

  public static int ic_prohibition = 2131231179;

  public static int ic_refresh = 2131231180;

  public static int ic_reminder = 2131231181;

  public static int ic_reminder_image = 2131231182;

  public static int ic_reply = 2131231183;

  public static int ic_report = 2131231184;

  public static int ic_rotate = 2131231186;

  public static int ic_rotate_left = 2131231305;

  public static int ic_search = 2131231306;

  public static int ic_search_ion = 2131231308;

  public static int ic_send = 2131231188;

  public static int ic_send_button = 2131231189;

  public static int ic_settings_feather = 2131231311;

  public static int ic_shared_check = 2131231312;

  public static int ic_small_logo = 2131231190;

  public static int ic_start_button = 2131231191;

  public static int ic_stop_black = 2131231192;

  public static int ic_stop_button = 2131231193;

  public static int ic_swap_vertical = 2131231317;

  /**
   * For ic_tab_call, ic_tab_moments, ic_tab_group_dm and ic_tab_me, the _selected field is exactly
   * one above its partner, for example 2131231318 and 2131231319 here. ic_tab_dm breaks this: it
   * holds 2131231461, while ic_tab_dm_selected holds 2131231321, 140 lower. A selected variant
   * therefore cannot be reached by adding one and must be picked by field.
   */
  public static int ic_tab_call = 2131231318;

  public static int ic_tab_call_selected = 2131231319;

  public static int ic_tab_dm = 2131231461;

  /**
   * Its value 2131231321 lies between pause (2131231320) and pink_heart (2131231322) further down,
   * not beside ic_tab_dm. Neighbouring values do not mean neighbouring names.
   */
  public static int ic_tab_dm_selected = 2131231321;

  public static int ic_tab_group_dm = 2131231462;

  public static int ic_tab_group_dm_selected = 2131231463;

  public static int ic_tab_me = 2131231464;

  public static int ic_tab_me_selected = 2131231465;

  public static int ic_tab_moments = 2131231326;

  public static int ic_tab_moments_selected = 2131231327;

  public static int ic_tenant_badge = 2131231328;

  public static int ic_tool_calling = 2131231329;

  public static int ic_translate = 2131231194;

  /**
   * The off and on fields are one apart (2131231331 and 2131231332), while ic_translate above
   * holds 2131231194. The three fields form no single sequence.
   */
  public static int ic_translate_off = 2131231331;

  public static int ic_translate_on = 2131231332;

  public static int ic_user_img = 2131231195;

  public static int ic_user_img_small = 2131231196;

  public static int ic_user_summary_calendar = 2131231197;

  public static int ic_user_summary_check = 2131231198;

  public static int ic_user_summary_heart = 2131231199;

  public static int ic_user_summary_language = 2131231200;

  public static int ic_user_summary_user = 2131231201;

  public static int ic_verify = 2131231202;

  public static int ic_verify_border = 2131231341;

  public static int ic_video_button = 2131231342;

  public static int ic_video_download = 2131231203;

  public static int ic_video_filled = 2131231344;

  public static int ic_video_outgoing = 2131231345;

  public static int ic_video_sound_off = 2131231204;

  public static int ic_video_sound_on = 2131231205;

  public static int ic_video_start = 2131231206;

  public static int ic_video_trash = 2131231207;

  public static int ic_voice = 2131231350;

  public static int ic_voice_detail = 2131231351;

  public static int ic_voice_note = 2131231208;

  public static int ic_volume_high = 2131231353;

  public static int ic_wechat_logo = 2131231354;

  /**
   * The seven img_heart fields hold 2131231356 through 2131231362, one apart in file order, which
   * mixes the frozen fields in with the others. The distance from an img_heart_X field to
   * img_heart_frozen_X is not fixed: it is 1 for blue, 3 for purple and 3 for white.
   */
  public static int img_heart_blue = 2131231356;

  public static int img_heart_frozen_blue = 2131231357;

  public static int img_heart_frozen_purple = 2131231358;

  public static int img_heart_frozen_white = 2131231359;

  public static int img_heart_pink = 2131231360;

  public static int img_heart_purple = 2131231361;

  public static int img_heart_white = 2131231362;

  /**
   * Here values drop below those of the ic_ fields just above. pause holds 2131231320, while
   * ic_wechat_logo holds 2131231354, so name order and value order disagree at this point.
   */
  public static int pause = 2131231320;

  public static int pink_heart = 2131231322;

  public static int placeholder_album = 2131231323;

  public static int play = 2131231324;

  public static int playlist = 2131231325;

  public static int radio_button_selector = 2131231389;

  public static int rotate = 2131231394;

  public static int rounded_button_disabled = 2131231395;

  public static int rounded_button_primary = 2131231396;

  public static int rounded_edittext_background = 2131231397;

  public static int rounded_edittext_background_error = 2131231398;

  public static int seekbar_seek = 2131231399;

  public static int seekbar_thumb = 2131231400;

  public static int selector_checkbox = 2131231401;

  public static int selector_checkbox_circle = 2131231402;

  public static int splash_app_logo = 2131231403;

  public static int switch_thumb = 2131231404;

  public static int switch_thumb_checked = 2131231405;

  /**
   * The selector's value, 2131231406, falls between switch_thumb_checked (2131231405) and
   * switch_thumb_unchecked (2131231407), purely because of name order. The same pattern holds for
   * the track fields below.
   */
  public static int switch_thumb_selector = 2131231406;

  public static int switch_thumb_unchecked = 2131231407;

  public static int switch_track_off = 2131231408;

  public static int switch_track_on = 2131231409;

  public static int switch_track_selector = 2131231410;

  /**
   * This field comes last in the file but does not hold the highest value. Its 2131231435 is one
   * below bg_ai_badge_circle's 2131231436, where the run ending at ic_tab_me_selected's 2131231465
   * begins.
   */
  public static int white_heart = 2131231435;
}
