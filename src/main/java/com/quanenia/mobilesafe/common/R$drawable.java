/*
 * Maps drawable names to fixed integer identifiers, one public static final int per name, with no
 * methods and no mutable state. Most names get their value from an initializer on the declaration,
 * so they are compile-time constants that the compiler copies into any code reading them. The rest
 * are blank finals set in the static block at the end, so callers read them from this class at run
 * time, and the first such read initializes the class. Across both groups the values rise strictly
 * in declaration order, with gaps between some groups, and no value appears twice.
 */
package com.quanenia.mobilesafe.common;

/**
 * Nothing here stops two names from sharing a value. A new value therefore has to be checked by
 * hand against the whole list, including the assignments in the static block.
 */
public final class R$drawable {
	/**
	 * The first run, from here to abc_vector_test, is unbroken: each value is one more than the
	 * one before, from 2131165190 up to 2131165275, giving 86 entries.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
	public static final int abc_action_bar_item_background_material = 2131165191;
	public static final int abc_btn_borderless_material = 2131165192;
	public static final int abc_btn_check_material = 2131165193;
	public static final int abc_btn_check_material_anim = 2131165194;
	/**
	 * Numbered suffixes such as _000 and _015 are just parts of the names; this pair still takes
	 * the consecutive values 2131165195 and 2131165196 like its neighbours.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
	public static final int abc_btn_colored_material = 2131165197;
	public static final int abc_btn_default_mtrl_shape = 2131165198;
	public static final int abc_btn_radio_material = 2131165199;
	public static final int abc_btn_radio_material_anim = 2131165200;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
	public static final int abc_cab_background_internal_bg = 2131165205;
	public static final int abc_cab_background_top_material = 2131165206;
	public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
	public static final int abc_control_background_material = 2131165208;
	public static final int abc_dialog_material_background = 2131165209;
	public static final int abc_edit_text_material = 2131165210;
	public static final int abc_ic_ab_back_material = 2131165211;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
	public static final int abc_ic_clear_material = 2131165213;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
	public static final int abc_ic_go_search_api_material = 2131165215;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
	public static final int abc_ic_menu_overflow_material = 2131165218;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
	public static final int abc_ic_search_api_material = 2131165222;
	public static final int abc_ic_star_black_16dp = 2131165223;
	public static final int abc_ic_star_black_36dp = 2131165224;
	public static final int abc_ic_star_black_48dp = 2131165225;
	public static final int abc_ic_star_half_black_16dp = 2131165226;
	public static final int abc_ic_star_half_black_36dp = 2131165227;
	public static final int abc_ic_star_half_black_48dp = 2131165228;
	public static final int abc_ic_voice_search_api_material = 2131165229;
	public static final int abc_item_background_holo_dark = 2131165230;
	public static final int abc_item_background_holo_light = 2131165231;
	public static final int abc_list_divider_material = 2131165232;
	public static final int abc_list_divider_mtrl_alpha = 2131165233;
	public static final int abc_list_focused_holo = 2131165234;
	public static final int abc_list_longpressed_holo = 2131165235;
	public static final int abc_list_pressed_holo_dark = 2131165236;
	public static final int abc_list_pressed_holo_light = 2131165237;
	public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
	public static final int abc_list_selector_background_transition_holo_light = 2131165239;
	public static final int abc_list_selector_disabled_holo_dark = 2131165240;
	public static final int abc_list_selector_disabled_holo_light = 2131165241;
	public static final int abc_list_selector_holo_dark = 2131165242;
	public static final int abc_list_selector_holo_light = 2131165243;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
	public static final int abc_popup_background_mtrl_mult = 2131165245;
	public static final int abc_ratingbar_indicator_material = 2131165246;
	public static final int abc_ratingbar_material = 2131165247;
	public static final int abc_ratingbar_small_material = 2131165248;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
	public static final int abc_seekbar_thumb_material = 2131165254;
	public static final int abc_seekbar_tick_mark_material = 2131165255;
	public static final int abc_seekbar_track_material = 2131165256;
	public static final int abc_spinner_mtrl_am_alpha = 2131165257;
	public static final int abc_spinner_textfield_background_material = 2131165258;
	public static final int abc_switch_thumb_material = 2131165259;
	public static final int abc_switch_track_mtrl_alpha = 2131165260;
	public static final int abc_tab_indicator_material = 2131165261;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
	public static final int abc_text_cursor_material = 2131165263;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
	public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
	public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
	public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
	public static final int abc_textfield_default_mtrl_alpha = 2131165271;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
	public static final int abc_textfield_search_material = 2131165274;
	public static final int abc_vector_test = 2131165275;
	/**
	 * The series jumps here from 2131165275 to 2131165294, so the distance between neighbouring
	 * names is not fixed: this value minus abc_vector_test is 19, not 1.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131165294;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165295;
	public static final int btn_checkbox_unchecked_mtrl = 2131165296;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165297;
	/**
	 * Declared without initializers, so these are blank finals that the static block must assign
	 * exactly once. Because they are not constant expressions, they cannot be used as switch case
	 * labels or annotation values, unlike the initialized fields.
	 */
	public static final int btn_d_normal, btn_d_pressed;
	public static final int btn_e_normal, btn_e_pressed;
	/**
	 * Takes 2131165302, the number right after btn_e_pressed's 2131165301 from the static block,
	 * so inline and deferred names share one rising series.
	 */
	public static final int btn_radio_off_mtrl = 2131165302;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131165303;
	public static final int btn_radio_on_mtrl = 2131165304;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131165305;
	/**
	 * Another gap comes before this pair: btn_radio_on_to_off_mtrl_animation is 2131165305 and
	 * checkbox2_normal is 2131165318.
	 */
	public static final int checkbox2_normal, checkbox2_press;
	public static final int checkbox_active, checkbox_unactive;
	public static final int common_autorun_off_normal, common_autorun_on_normal;
	/**
	 * From here on, inline and blank-final declarations interleave. common_autorun_on_normal
	 * (2131165331, static block) is followed by 2131165332 here, and common_bottom_btn_bg
	 * (2131165333, static block) comes next.
	 */
	public static final int common_bar_btn_mb = 2131165332;
	public static final int common_bottom_btn_bg;
	public static final int common_btn_c = 2131165334;
	/**
	 * Two constants in one declaration behave exactly like two separate ones: each has its own
	 * initializer and is inlined into callers independently.
	 */
	public static final int common_btn_c_normal = 2131165335, common_btn_c_pressed = 2131165336;
	public static final int common_btn_circle_plus = 2131165337;
	public static final int common_btn_close1 = 2131165338;
	public static final int common_btn_corner_left = 2131165339;
	public static final int common_btn_corner_left_normal = 2131165340, common_btn_corner_left_press = 2131165341;
	public static final int common_btn_corner_right = 2131165342;
	public static final int common_btn_corner_right_normal = 2131165343, common_btn_corner_right_press = 2131165344;
	public static final int common_btn_f;
	public static final int common_checkbox1 = 2131165346;
	/**
	 * In this checkbox group only the checked, halfchecked and unchecked states are deferred.
	 * common_checkbox1 and the two _disable variants are inlined constants, yet all six values run
	 * from 2131165346 to 2131165351 without a break.
	 */
	public static final int common_checkbox1_checked;
	public static final int common_checkbox1_checked_disable = 2131165348;
	public static final int common_checkbox1_halfchecked;
	public static final int common_checkbox1_unchecked;
	public static final int common_checkbox1_unchecked_disable = 2131165351;
	public static final int common_close1_normal = 2131165352, common_close1_pressed = 2131165353;
	public static final int common_close_icon = 2131165354;
	public static final int common_close_icon_normal, common_close_icon_press;
	public static final int common_dialog_bg, common_dialog_bg_blue;
	public static final int common_dialog_bg_drawable = 2131165359;
	public static final int common_edittext_1;
	public static final int common_empty_pic = 2131165361;
	public static final int common_form_container_bg;
	/**
	 * Values skip from 2131165362 to 2131165382 here, leaving 19 unused numbers after
	 * common_form_container_bg.
	 */
	public static final int common_guide_window_bg = 2131165382, common_guide_window_pic = 2131165383;
	public static final int common_icon_adv = 2131165384, common_icon_apk = 2131165385;
	public static final int common_icon_default = 2131165386, common_icon_floder = 2131165387;
	public static final int common_icon_list_ok, common_icon_lock;
	public static final int common_icon_music = 2131165390, common_icon_picture = 2131165391;
	public static final int common_icon_txt = 2131165392, common_icon_video = 2131165393;
	public static final int common_icon_zip = 2131165394;
	public static final int common_list_arrow_1;
	public static final int common_list_arrow_down_normal, common_list_arrow_up_normal;
	public static final int common_list_bg_2;
	public static final int common_list_c_arrow_down_normal, common_list_c_arrow_up_normal;
	/**
	 * These two are set in the static block, while the _pressed variant just below is inline.
	 * Changing the pressed value therefore means recompiling its callers, but changing these two
	 * does not, because callers read them at run time.
	 */
	public static final int common_list_row1_frame_b, common_list_row1_frame_b_normal;
	public static final int common_list_row1_frame_b_pressed = 2131165403;
	public static final int common_list_row1_frame_t;
	public static final int common_list_row1_frame_t_normal = 2131165405, common_list_row1_frame_t_pressed = 2131165406;
	public static final int common_list_row1_frame_tb;
	public static final int common_list_row1_frame_tb_normal = 2131165408, common_list_row1_frame_tb_pressed = 2131165409;
	public static final int common_listitem_bg_normal = 2131165410, common_listitem_bg_pressed = 2131165411;
	/**
	 * Both names here come from the static block (2131165412 and 2131165413), and the numbered
	 * progress frames continue inline from 2131165414.
	 */
	public static final int common_loading_circle2, common_loading_progress;
	public static final int common_loading_progress1 = 2131165414, common_loading_progress2 = 2131165415;
	public static final int common_loading_progress3 = 2131165416;
	public static final int common_pop_dot = 2131165417, common_popup_bg = 2131165418;
	public static final int common_preference_switcher_off_disable, common_preference_switcher_off_normal;
	public static final int common_preference_switcher_on_disable, common_preference_switcher_on_normal;
	public static final int common_running_anim_1, common_running_anim_2;
	public static final int common_running_anim_3 = 2131165425, common_running_man = 2131165426;
	public static final int common_switch1_off, common_switch1_on;
	public static final int common_switch2_off, common_switch2_on;
	public static final int common_switcher_text_color = 2131165431;
	public static final int common_tab_text_color;
	public static final int common_title_bar_back = 2131165433, common_title_bar_setting_bg = 2131165434;
	public static final int common_title_grey_btn_txt_color = 2131165435, common_titlebar_leftback_parent = 2131165436;
	public static final int common_toast_bg = 2131165437;
	public static final int common_v5_loading_icon;
	/**
	 * A larger jump, from 2131165438 to 2131165467, follows common_v5_loading_icon.
	 */
	public static final int dialog_loading = 2131165467, dialog_loading_img = 2131165468;
	public static final int draw_item_new_version = 2131165469;
	/**
	 * At 2131165535, this sits right before list_vediookicn at 2131165536, which is assigned in
	 * the static block.
	 */
	public static final int list_title_selector = 2131165535;
	public static final int list_vediookicn;
	public static final int list_videoplayicn_normal, list_videoplayicn_pressed;
	/**
	 * After list_videoplayicn_pressed (2131165538), the series resumes at 2131165556.
	 */
	public static final int notification_action_background = 2131165556;
	public static final int notification_bg = 2131165557;
	public static final int notification_bg_low = 2131165558;
	public static final int notification_bg_low_normal = 2131165559;
	public static final int notification_bg_low_pressed = 2131165560;
	public static final int notification_bg_normal = 2131165561;
	public static final int notification_bg_normal_pressed = 2131165562;
	/**
	 * 2131165563 is skipped between notification_bg_normal_pressed and this field; it is the only
	 * gap in the notification group.
	 */
	public static final int notification_icon_background = 2131165564;
	public static final int notification_template_icon_bg = 2131165565;
	public static final int notification_template_icon_low_bg = 2131165566;
	public static final int notification_tile_bg = 2131165567;
	public static final int notify_panel_notification_icon_bg = 2131165568;
	public static final int pop_meun_bg_shape = 2131165569, pop_meun_bg_shape_bottom = 2131165570;
	public static final int popup_frame = 2131165571;
	public static final int popup_menu_item_bg = 2131165572;
	public static final int popup_menu_item_bg_bottom = 2131165573, popup_menu_item_bg_top = 2131165574;
	/**
	 * These two take 2131165580 and 2131165581, after a gap that follows popup_menu_item_bg_top at
	 * 2131165574.
	 */
	public static final int sample_footer_loading = 2131165580, sample_footer_loading_progress = 2131165581;
	public static final int selector_list_item_bg;
	public static final int solid_circle_black_alpha50, solid_circle_blue;
	public static final int solid_circle_red, solid_rectangle_red;
	/**
	 * The sysclear entries from 2131165600 to 2131165604 are all inlined and contiguous.
	 */
	public static final int sysclear_btn_blue = 2131165600, sysclear_btn_blue_enable = 2131165601;
	public static final int sysclear_btn_blue_normal = 2131165602, sysclear_btn_blue_press = 2131165603;
	public static final int sysclear_common_dialog_icon_trashclear = 2131165604;
	public static final int tooltip_frame_dark = 2131165613, tooltip_frame_light = 2131165614;
	public static final int v5_common_icon_right_arrow, v5_common_title_icon_back;
	/**
	 * The last declaration, holding the largest value in the class, 2131165624, which the static
	 * block sets.
	 */
	public static final int videoinfo_red_circle;

	// Assigned at class initialization, so these values are not inlined as compile-time constants.
	static {
		// Assignments follow the declaration order above, so each value is larger than the one on
		// the line before and can be matched to its declaration by position. Leaving a blank final
		// unassigned, or assigning one twice, makes the class fail to compile.
		btn_d_normal = 2131165298;
		btn_d_pressed = 2131165299;
		btn_e_normal = 2131165300;
		btn_e_pressed = 2131165301;
		checkbox2_normal = 2131165318;
		checkbox2_press = 2131165319;
		checkbox_active = 2131165320;
		checkbox_unactive = 2131165321;
		common_autorun_off_normal = 2131165330;
		common_autorun_on_normal = 2131165331;
		common_bottom_btn_bg = 2131165333;
		common_btn_f = 2131165345;
		// 2131165347 falls between the inline common_checkbox1 (2131165346) and
		// common_checkbox1_checked_disable (2131165348).
		common_checkbox1_checked = 2131165347;
		common_checkbox1_halfchecked = 2131165349;
		common_checkbox1_unchecked = 2131165350;
		common_close_icon_normal = 2131165355;
		common_close_icon_press = 2131165356;
		common_dialog_bg = 2131165357;
		common_dialog_bg_blue = 2131165358;
		common_edittext_1 = 2131165360;
		common_form_container_bg = 2131165362;
		common_icon_list_ok = 2131165388;
		common_icon_lock = 2131165389;
		common_list_arrow_1 = 2131165395;
		common_list_arrow_down_normal = 2131165396;
		common_list_arrow_up_normal = 2131165397;
		common_list_bg_2 = 2131165398;
		common_list_c_arrow_down_normal = 2131165399;
		common_list_c_arrow_up_normal = 2131165400;
		// These two fill 2131165401 and 2131165402, next to the inline _b_pressed at 2131165403.
		// The _t and _tb assignments below fill the single slots left just before their inline
		// _normal variants.
		common_list_row1_frame_b = 2131165401;
		common_list_row1_frame_b_normal = 2131165402;
		common_list_row1_frame_t = 2131165404;
		common_list_row1_frame_tb = 2131165407;
		common_loading_circle2 = 2131165412;
		common_loading_progress = 2131165413;
		common_preference_switcher_off_disable = 2131165419;
		common_preference_switcher_off_normal = 2131165420;
		common_preference_switcher_on_disable = 2131165421;
		common_preference_switcher_on_normal = 2131165422;
		common_running_anim_1 = 2131165423;
		common_running_anim_2 = 2131165424;
		common_switch1_off = 2131165427;
		common_switch1_on = 2131165428;
		common_switch2_off = 2131165429;
		common_switch2_on = 2131165430;
		common_tab_text_color = 2131165432;
		// At 2131165438, this is the last of the common_ names, whose values start at 2131165330
		// with common_autorun_off_normal.
		common_v5_loading_icon = 2131165438;
		// The remaining assignments sit between inline names; for example, 2131165536 here is one
		// above the inline list_title_selector.
		list_vediookicn = 2131165536;
		list_videoplayicn_normal = 2131165537;
		list_videoplayicn_pressed = 2131165538;
		// 2131165584 is three above the inline sample_footer_loading_progress (2131165581).
		selector_list_item_bg = 2131165584;
		solid_circle_black_alpha50 = 2131165587;
		solid_circle_blue = 2131165588;
		solid_circle_red = 2131165589;
		solid_rectangle_red = 2131165590;
		v5_common_icon_right_arrow = 2131165621;
		v5_common_title_icon_back = 2131165622;
		// This is the last assignment. Once the block finishes, every blank final in the class
		// holds its value, and none can change afterwards.
		videoinfo_red_circle = 2131165624;
	}
}
