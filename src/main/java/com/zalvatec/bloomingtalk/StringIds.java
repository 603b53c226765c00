/*
 * Holds named integer identifiers for text entries as public static int fields, with no methods,
 * so callers only read a field and pass the number on. The fields are not final, so the compiler
 * does not inline them as constants: each read fetches the current value, and an assignment
 * anywhere changes what every later reader gets. The file groups fields by name rather than by
 * value, yet the two blocks interleave numerically. For example,
 * appCenterAnalytics_whenToEnableAnalytics 2131952061, appCenterCrashes_whenToSendCrashes
 * 2131952062 and app_name 2131952063 form one consecutive run across them.
 */
package com.zalvatec.bloomingtalk;

/**
 * Declared final so it cannot be subclassed; it still gets the implicit public no-argument
 * constructor, but an instance carries no state because every field is static.
 */
public final class StringIds {
    public static int app_name = 2131952063;
    public static int audio = 2131952065;
    public static int back_button = 2131952067;
    public static int bad_word_error = 2131952069;
    public static int build_config_package = 2131952076;
    public static int cancel = 2131952085;
    public static int confirm = 2131952140;
    /**
     * The eight fields from here through google_storage_bucket store only integer identifiers and
     * not the entries they name, so changing a number here points callers at a different entry
     * rather than editing one; gcm_defaultSenderId through google_storage_bucket run consecutively
     * from 2131952249 to 2131952253.
     */
    public static int default_web_client_id = 2131952158;
    public static int denied = 2131952159;
    /**
     * dm_list 2131952169 comes directly after the later-declared dm_edit_reminder_text_2
     * 2131952168; fields from both blocks fill the run from denied 2131952159 up to here with no
     * gap.
     */
    public static int dm_list = 2131952169;
    public static int gcm_defaultSenderId = 2131952249;
    public static int google_api_key = 2131952250;
    public static int google_app_id = 2131952251;
    public static int google_crash_reporting_api_key = 2131952252;
    public static int google_storage_bucket = 2131952253;
    public static int image = 2131952268;
    public static int image_description = 2131952269;
    public static int menu_button = 2131952379;
    public static int project_id = 2131952466;
    public static int server_error_title = 2131952559;
    public static int shipping_country_placeholder = 2131952561;
    public static int video = 2131952606;
    public static int waiting = 2131952607;
    /**
     * hashPluginStringId01 to hashPluginStringId57 are consecutive, and suffix n maps to
     * 2131952608 + n: 01 is 2131952609, one above wed, 10 is 2131952618, and 57 is 2131952665.
     */
    public static int hashPluginStringId01 = 2131952609;
    public static int hashPluginStringId02 = 2131952610;
    public static int hashPluginStringId03 = 2131952611;
    public static int hashPluginStringId04 = 2131952612;
    public static int hashPluginStringId05 = 2131952613;
    public static int hashPluginStringId06 = 2131952614;
    public static int hashPluginStringId07 = 2131952615;
    public static int hashPluginStringId08 = 2131952616;
    public static int hashPluginStringId09 = 2131952617;
    public static int hashPluginStringId10 = 2131952618;
    public static int hashPluginStringId11 = 2131952619;
    public static int hashPluginStringId12 = 2131952620;
    public static int hashPluginStringId13 = 2131952621;
    public static int hashPluginStringId14 = 2131952622;
    public static int hashPluginStringId15 = 2131952623;
    public static int hashPluginStringId16 = 2131952624;
    public static int hashPluginStringId17 = 2131952625;
    public static int hashPluginStringId18 = 2131952626;
    public static int hashPluginStringId19 = 2131952627;
    public static int hashPluginStringId20 = 2131952628;
    public static int hashPluginStringId21 = 2131952629;
    public static int hashPluginStringId22 = 2131952630;
    public static int hashPluginStringId23 = 2131952631;
    public static int hashPluginStringId24 = 2131952632;
    public static int hashPluginStringId25 = 2131952633;
    public static int hashPluginStringId26 = 2131952634;
    public static int hashPluginStringId27 = 2131952635;
    public static int hashPluginStringId28 = 2131952636;
    public static int hashPluginStringId29 = 2131952637;
    public static int hashPluginStringId30 = 2131952638;
    public static int hashPluginStringId31 = 2131952639;
    public static int hashPluginStringId32 = 2131952640;
    public static int hashPluginStringId33 = 2131952641;
    public static int hashPluginStringId34 = 2131952642;
    public static int hashPluginStringId35 = 2131952643;
    public static int hashPluginStringId36 = 2131952644;
    public static int hashPluginStringId37 = 2131952645;
    public static int hashPluginStringId38 = 2131952646;
    public static int hashPluginStringId39 = 2131952647;
    public static int hashPluginStringId40 = 2131952648;
    public static int hashPluginStringId41 = 2131952649;
    public static int hashPluginStringId42 = 2131952650;
    public static int hashPluginStringId43 = 2131952651;
    public static int hashPluginStringId44 = 2131952652;
    public static int hashPluginStringId45 = 2131952653;
    public static int hashPluginStringId46 = 2131952654;
    public static int hashPluginStringId47 = 2131952655;
    public static int hashPluginStringId48 = 2131952656;
    public static int hashPluginStringId49 = 2131952657;
    public static int hashPluginStringId50 = 2131952658;
    public static int hashPluginStringId51 = 2131952659;
    public static int hashPluginStringId52 = 2131952660;
    public static int hashPluginStringId53 = 2131952661;
    public static int hashPluginStringId54 = 2131952662;
    public static int hashPluginStringId55 = 2131952663;
    public static int hashPluginStringId56 = 2131952664;
    public static int hashPluginStringId57 = 2131952665;
    /**
     * hashStringId01 and hashStringId02, at 2131951937 and 2131951938, are the two lowest values
     * in the class, 123 below appCenterAnalytics_whenToEnableAnalytics at 2131952061, and they
     * join no neighbouring run.
     */
    public static int hashStringId01 = 2131951937;
    public static int hashStringId02 = 2131951938;
    /**
     * From hashStringId03 the numbering resumes right after hashPluginStringId57, with suffix n
     * mapping to 2131952663 + n: 03 is 2131952666 and 59 is 2131952722, the highest value in the
     * class.
     */
    public static int hashStringId03 = 2131952666;
    public static int hashStringId04 = 2131952667;
    public static int hashStringId05 = 2131952668;
    public static int hashStringId06 = 2131952669;
    public static int hashStringId07 = 2131952670;
    public static int hashStringId08 = 2131952671;
    public static int hashStringId09 = 2131952672;
    public static int hashStringId10 = 2131952673;
    public static int hashStringId11 = 2131952674;
    public static int hashStringId12 = 2131952675;
    public static int hashStringId13 = 2131952676;
    public static int hashStringId14 = 2131952677;
    public static int hashStringId15 = 2131952678;
    public static int hashStringId16 = 2131952679;
    public static int hashStringId17 = 2131952680;
    public static int hashStringId18 = 2131952681;
    public static int hashStringId19 = 2131952682;
    public static int hashStringId20 = 2131952683;
    public static int hashStringId21 = 2131952684;
    public static int hashStringId22 = 2131952685;
    public static int hashStringId23 = 2131952686;
    public static int hashStringId24 = 2131952687;
    public static int hashStringId25 = 2131952688;
    public static int hashStringId26 = 2131952689;
    public static int hashStringId27 = 2131952690;
    public static int hashStringId28 = 2131952691;
    public static int hashStringId29 = 2131952692;
    public static int hashStringId30 = 2131952693;
    public static int hashStringId31 = 2131952694;
    public static int hashStringId32 = 2131952695;
    public static int hashStringId33 = 2131952696;
    public static int hashStringId34 = 2131952697;
    public static int hashStringId35 = 2131952698;
    public static int hashStringId36 = 2131952699;
    public static int hashStringId37 = 2131952700;
    public static int hashStringId38 = 2131952701;
    public static int hashStringId39 = 2131952702;
    public static int hashStringId40 = 2131952703;
    public static int hashStringId41 = 2131952704;
    public static int hashStringId42 = 2131952705;
    public static int hashStringId43 = 2131952706;
    public static int hashStringId44 = 2131952707;
    public static int hashStringId45 = 2131952708;
    public static int hashStringId46 = 2131952709;
    public static int hashStringId47 = 2131952710;
    public static int hashStringId48 = 2131952711;
    public static int hashStringId49 = 2131952712;
    public static int hashStringId50 = 2131952713;
    public static int hashStringId51 = 2131952714;
    public static int hashStringId52 = 2131952715;
    public static int hashStringId53 = 2131952716;
    public static int hashStringId54 = 2131952717;
    public static int hashStringId55 = 2131952718;
    public static int hashStringId56 = 2131952719;
    public static int hashStringId57 = 2131952720;
    public static int hashStringId58 = 2131952721;
    public static int hashStringId59 = 2131952722;
    /**
     * This second block is declared after the hash runs, but all of its values lie between
     * 2131952061 and 2131952608 and slot into gaps between first-block values; for example,
     * call_3_toast_1 2131952077 follows build_config_package 2131952076.
     */
    public static int appCenterAnalytics_whenToEnableAnalytics = 2131952061;
    public static int appCenterCrashes_whenToSendCrashes = 2131952062;
    public static int call_3_toast_1 = 2131952077;
    public static int charge_1_text = 2131952115;
    public static int charge_2_cta = 2131952116;
    public static int dm_2_bubble_3 = 2131952160;
    public static int dm_2_cta_1 = 2131952161;
    public static int dm_2_deleted_msg = 2131952162;
    public static int dm_2_long_touch_1 = 2131952163;
    public static int dm_2_long_touch_2 = 2131952164;
    public static int dm_2_placeholder_1 = 2131952165;
    public static int dm_2_used_text_1 = 2131952166;
    public static int dm_edit_reminder_text_1 = 2131952167;
    public static int dm_edit_reminder_text_2 = 2131952168;
    /**
     * fold 2131952247 and fri 2131952248 lead into gcm_defaultSenderId and the google_ fields,
     * which end at 2131952253, and group_dm_1_label_2 and group_dm_1_text_1 continue the run at
     * 2131952254 and 2131952255.
     */
    public static int fold = 2131952247;
    public static int fri = 2131952248;
    public static int group_dm_1_label_2 = 2131952254;
    public static int group_dm_1_text_1 = 2131952255;
    /**
     * mon, tue, wed, thu, fri, sat and sun are not numbered as a block; each sits apart among the
     * other entries, for example sat 2131952552 and sun 2131952576, which are 24 apart.
     */
    public static int mon = 2131952385;
    public static int push_new_message = 2131952545;
    public static int sat = 2131952552;
    public static int start = 2131952565;
    public static int sun = 2131952576;
    public static int thu = 2131952583;
    public static int tue = 2131952589;
    /**
     * version_check_alert_1, version_check_alert_2 and version_check_alert_title take 2131952603
     * to 2131952605; video and waiting from the first block continue the run at 2131952606 and
     * 2131952607, and wed closes it at 2131952608.
     */
    public static int version_check_alert_1 = 2131952603;
    public static int version_check_alert_2 = 2131952604;
    public static int version_check_alert_title = 2131952605;
    public static int wed = 2131952608;
}
