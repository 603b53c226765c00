package com.zalvatec.bloomingtalk;

/**
 * Integer IDs of string resources, resolved at runtime through the Android resource system, for
 * example with Context.getString. Each value must equal the ID that the built package's resource
 * table assigns to the same name. A stale or mistyped value returns a different string or throws
 * Resources.NotFoundException. The fields are not final, so they are not compile-time constants:
 * callers read the current value rather than a copy inlined when they were compiled.
 */
public final class StringIds {
    public static int app_name = 2131952059;
    public static int audio = 2131952061;
    public static int back_button = 2131952063;
    public static int bad_word_error = 2131952064;
    public static int build_config_package = 2131952071;
    public static int cancel = 2131952080;
    public static int confirm = 2131952108;
    public static int default_web_client_id = 2131952123;
    public static int denied = 2131952124;
    public static int dm_list = 2131952134;
    /**
     * gcm_defaultSenderId and the google_* entries below carry names that Firebase reads by
     * resource name at startup. The resource names must stay unchanged even if these fields are
     * renamed, because that lookup ignores these fields.
     */
    public static int gcm_defaultSenderId = 2131952221;
    public static int google_api_key = 2131952222;
    public static int google_app_id = 2131952223;
    public static int google_crash_reporting_api_key = 2131952224;
    public static int google_storage_bucket = 2131952225;
    public static int image = 2131952237;
    public static int image_description = 2131952238;
    public static int menu_button = 2131952338;
    public static int project_id = 2131952410;
    public static int server_error_title = 2131952498;
    public static int shipping_country_placeholder = 2131952499;
    public static int video = 2131952531;
    public static int waiting = 2131952532;
    /**
     * These IDs form one consecutive run, 2131951996 to 2131952052 for 01 to 57. The hashStringId
     * entries sit directly before it, from 2131951937 to 2131951995 for 01 to 59. Adding or
     * removing a string shifts every later ID, so the table has to be regenerated as a whole
     * rather than edited value by value.
     */
    public static int hashPluginStringId01 = 2131951996;
    public static int hashPluginStringId02 = 2131951997;
    public static int hashPluginStringId03 = 2131951998;
    public static int hashPluginStringId04 = 2131951999;
    public static int hashPluginStringId05 = 2131952000;
    public static int hashPluginStringId06 = 2131952001;
    public static int hashPluginStringId07 = 2131952002;
    public static int hashPluginStringId08 = 2131952003;
    public static int hashPluginStringId09 = 2131952004;
    public static int hashPluginStringId10 = 2131952005;
    public static int hashPluginStringId11 = 2131952006;
    public static int hashPluginStringId12 = 2131952007;
    public static int hashPluginStringId13 = 2131952008;
    public static int hashPluginStringId14 = 2131952009;
    public static int hashPluginStringId15 = 2131952010;
    public static int hashPluginStringId16 = 2131952011;
    public static int hashPluginStringId17 = 2131952012;
    public static int hashPluginStringId18 = 2131952013;
    public static int hashPluginStringId19 = 2131952014;
    public static int hashPluginStringId20 = 2131952015;
    public static int hashPluginStringId21 = 2131952016;
    public static int hashPluginStringId22 = 2131952017;
    public static int hashPluginStringId23 = 2131952018;
    public static int hashPluginStringId24 = 2131952019;
    public static int hashPluginStringId25 = 2131952020;
    public static int hashPluginStringId26 = 2131952021;
    public static int hashPluginStringId27 = 2131952022;
    public static int hashPluginStringId28 = 2131952023;
    public static int hashPluginStringId29 = 2131952024;
    public static int hashPluginStringId30 = 2131952025;
    public static int hashPluginStringId31 = 2131952026;
    public static int hashPluginStringId32 = 2131952027;
    public static int hashPluginStringId33 = 2131952028;
    public static int hashPluginStringId34 = 2131952029;
    public static int hashPluginStringId35 = 2131952030;
    public static int hashPluginStringId36 = 2131952031;
    public static int hashPluginStringId37 = 2131952032;
    public static int hashPluginStringId38 = 2131952033;
    public static int hashPluginStringId39 = 2131952034;
    public static int hashPluginStringId40 = 2131952035;
    public static int hashPluginStringId41 = 2131952036;
    public static int hashPluginStringId42 = 2131952037;
    public static int hashPluginStringId43 = 2131952038;
    public static int hashPluginStringId44 = 2131952039;
    public static int hashPluginStringId45 = 2131952040;
    public static int hashPluginStringId46 = 2131952041;
    public static int hashPluginStringId47 = 2131952042;
    public static int hashPluginStringId48 = 2131952043;
    public static int hashPluginStringId49 = 2131952044;
    public static int hashPluginStringId50 = 2131952045;
    public static int hashPluginStringId51 = 2131952046;
    public static int hashPluginStringId52 = 2131952047;
    public static int hashPluginStringId53 = 2131952048;
    public static int hashPluginStringId54 = 2131952049;
    public static int hashPluginStringId55 = 2131952050;
    public static int hashPluginStringId56 = 2131952051;
    public static int hashPluginStringId57 = 2131952052;
    /**
     * This run comes before the hashPluginStringId run in ID order, although it is listed after
     * it.
     */
    public static int hashStringId01 = 2131951937;
    public static int hashStringId02 = 2131951938;
    public static int hashStringId03 = 2131951939;
    public static int hashStringId04 = 2131951940;
    public static int hashStringId05 = 2131951941;
    public static int hashStringId06 = 2131951942;
    public static int hashStringId07 = 2131951943;
    public static int hashStringId08 = 2131951944;
    public static int hashStringId09 = 2131951945;
    public static int hashStringId10 = 2131951946;
    public static int hashStringId11 = 2131951947;
    public static int hashStringId12 = 2131951948;
    public static int hashStringId13 = 2131951949;
    public static int hashStringId14 = 2131951950;
    public static int hashStringId15 = 2131951951;
    public static int hashStringId16 = 2131951952;
    public static int hashStringId17 = 2131951953;
    public static int hashStringId18 = 2131951954;
    public static int hashStringId19 = 2131951955;
    public static int hashStringId20 = 2131951956;
    public static int hashStringId21 = 2131951957;
    public static int hashStringId22 = 2131951958;
    public static int hashStringId23 = 2131951959;
    public static int hashStringId24 = 2131951960;
    public static int hashStringId25 = 2131951961;
    public static int hashStringId26 = 2131951962;
    public static int hashStringId27 = 2131951963;
    public static int hashStringId28 = 2131951964;
    public static int hashStringId29 = 2131951965;
    public static int hashStringId30 = 2131951966;
    public static int hashStringId31 = 2131951967;
    public static int hashStringId32 = 2131951968;
    public static int hashStringId33 = 2131951969;
    public static int hashStringId34 = 2131951970;
    public static int hashStringId35 = 2131951971;
    public static int hashStringId36 = 2131951972;
    public static int hashStringId37 = 2131951973;
    public static int hashStringId38 = 2131951974;
    public static int hashStringId39 = 2131951975;
    public static int hashStringId40 = 2131951976;
    public static int hashStringId41 = 2131951977;
    public static int hashStringId42 = 2131951978;
    public static int hashStringId43 = 2131951979;
    public static int hashStringId44 = 2131951980;
    public static int hashStringId45 = 2131951981;
    public static int hashStringId46 = 2131951982;
    public static int hashStringId47 = 2131951983;
    public static int hashStringId48 = 2131951984;
    public static int hashStringId49 = 2131951985;
    public static int hashStringId50 = 2131951986;
    public static int hashStringId51 = 2131951987;
    public static int hashStringId52 = 2131951988;
    public static int hashStringId53 = 2131951989;
    public static int hashStringId54 = 2131951990;
    public static int hashStringId55 = 2131951991;
    public static int hashStringId56 = 2131951992;
    public static int hashStringId57 = 2131951993;
    public static int hashStringId58 = 2131951994;
    public static int hashStringId59 = 2131951995;
    public static int appCenterAnalytics_whenToEnableAnalytics = 2131952057;
    public static int appCenterCrashes_whenToSendCrashes = 2131952058;
    public static int call_3_toast_1 = 2131952072;
    public static int charge_1_text = 2131952084;
    public static int charge_2_cta = 2131952085;
    public static int dm_2_bubble_3 = 2131952125;
    public static int dm_2_cta_1 = 2131952126;
    public static int dm_2_deleted_msg = 2131952127;
    public static int dm_2_long_touch_1 = 2131952128;
    public static int dm_2_long_touch_2 = 2131952129;
    public static int dm_2_placeholder_1 = 2131952130;
    public static int dm_2_used_text_1 = 2131952131;
    public static int dm_edit_reminder_text_1 = 2131952132;
    public static int dm_edit_reminder_text_2 = 2131952133;
    public static int fold = 2131952219;
    /**
     * IDs follow the alphabetical order of names, so the weekday entries fri, mon, sat, sun, thu,
     * tue and wed interleave with unrelated strings. No day's ID can be computed from another's.
     */
    public static int fri = 2131952220;
    public static int group_dm_1_label_2 = 2131952226;
    public static int group_dm_1_text_1 = 2131952227;
    public static int mon = 2131952339;
    public static int push_new_message = 2131952489;
    public static int sat = 2131952492;
    public static int start = 2131952503;
    public static int sun = 2131952508;
    public static int thu = 2131952514;
    public static int tue = 2131952517;
    public static int version_check_alert_1 = 2131952528;
    public static int version_check_alert_2 = 2131952529;
    public static int version_check_alert_title = 2131952530;
    public static int wed = 2131952533;
}
