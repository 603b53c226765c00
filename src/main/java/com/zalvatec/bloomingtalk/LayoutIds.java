/*
 * Maps names to int identifiers as public static fields with no methods, which other code reads by
 * name, for example LayoutIds.activity_splash. None of the fields is final, so they are not
 * compile-time constants: they cannot serve as switch case labels, and an assignment anywhere
 * changes the value all later readers get. Fields are declared in name order, which is not value
 * order.
 */
package com.zalvatec.bloomingtalk;

public final class LayoutIds {
    public static int activity_asset_type_select = 2131558428;
    /**
     * Declaration order does not follow value order. activity_audio_player holds 2131558642 while
     * its neighbours hold 2131558428 and 2131558429. It shares the run 2131558642 to 2131558647
     * with dialog_custom_content, item_image_preview, item_library_thumbnail,
     * item_simple_chat_message and layout_download_sheet, which are declared far apart, so a
     * numeric range check between two fields does not select the fields declared between them.
     */
    public static int activity_audio_player = 2131558642;
    public static int activity_chat_alias = 2131558429;
    public static int activity_chat_image = 2131558430;
    public static int activity_chat_video = 2131558431;
    public static int activity_delete_account = 2131558432;
    public static int activity_image_picker = 2131558434;
    public static int activity_muted_channel_list = 2131558435;
    public static int activity_reminder = 2131558436;
    public static int activity_reward_detail = 2131558437;
    public static int activity_select_server = 2131558438;
    public static int activity_service_restriction = 2131558439;
    public static int activity_shipping_info_input = 2131558440;
    public static int activity_splash = 2131558441;
    public static int bottom_sheet_edit_reminder = 2131558443;
    public static int bottom_sheet_select_repeat = 2131558444;
    public static int chat_modal = 2131558449;
    public static int custom_toast_layout = 2131558453;
    /**
     * Apart from dialog_custom_content, the thirteen dialog_ fields run consecutively from
     * 2131558470 to 2131558482 in name order.
     */
    public static int dialog_anniversary_event = 2131558470;
    public static int dialog_check_charge = 2131558471;
    public static int dialog_china_policy = 2131558472;
    /**
     * Its value 2131558643 lies outside the consecutive dialog_ run around it, so it cannot be
     * reached by counting from a neighbouring dialog_ field.
     */
    public static int dialog_custom_content = 2131558643;
    public static int dialog_date_picker = 2131558473;
    public static int dialog_expiry_content = 2131558474;
    public static int dialog_fan_care_reply = 2131558475;
    public static int dialog_mention_guide = 2131558476;
    public static int dialog_mute = 2131558477;
    public static int dialog_reward_notification = 2131558478;
    public static int dialog_shipping_info_request = 2131558479;
    public static int dialog_simple_confirm = 2131558480;
    public static int dialog_simple_notification = 2131558481;
    public static int dialog_simple_title = 2131558482;
    public static int expiry_content_push = 2131558498;
    public static int floating_view = 2131558499;
    public static int fragment_artist_group_chat = 2131558501;
    public static int image_item = 2131558508;
    public static int in_app_chat_push = 2131558511;
    public static int item_asset_type = 2131558512;
    public static int item_chat_image = 2131558513;
    public static int item_expandable_bullet_section = 2131558520;
    public static int item_expandable_section = 2131558521;
    public static int item_fan_care = 2131558522;
    public static int item_fan_care_reply = 2131558523;
    public static int item_image_preview = 2131558644;
    public static int item_library_thumbnail = 2131558645;
    public static int item_music = 2131558524;
    public static int item_muted_channel = 2131558525;
    public static int item_reminder = 2131558526;
    public static int item_reminder_drawer = 2131558527;
    public static int item_simple_chat_message = 2131558646;
    public static int layout_all_use_error = 2131558528;
    public static int layout_download_sheet = 2131558647;
    public static int notification_expiry_content = 2131558583;
    public static int permission_banner = 2131558600;
    public static int push_layout = 2131558640;
    /**
     * ViewIds also has a field named reaction_layout, but it holds 2131362509 rather than
     * 2131558641, so always qualify the name with its class; the two values are not
     * interchangeable.
     */
    public static int reaction_layout = 2131558641;
    public static int view_artist_bulk_dm = 2131558623;
    public static int view_calendar_guide = 2131558624;
    public static int view_chat_guide = 2131558625;
    public static int view_cover_video = 2131558626;
    public static int view_music_card = 2131558627;
    public static int view_second_guide = 2131558628;
    public static int view_video_cover_overlay = 2131558629;
}
