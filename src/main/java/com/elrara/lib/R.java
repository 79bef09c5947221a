package com.elrara.lib;

public final class R {
    public static final class anim {
        public static final int alpha_in=0x7f040000;
        public static final int alpha_out=0x7f040001;
        public static final int animation_left_in=0x7f040002;
        public static final int animation_left_out=0x7f040003;
        public static final int animation_right_in=0x7f040004;
        public static final int animation_right_out=0x7f040005;
        public static final int push_left_in=0x7f04000e;
        public static final int scale_in=0x7f040013;
        public static final int scale_out=0x7f040014;
        public static final int slide_in_from_bottom=0x7f040015;
        public static final int slide_in_from_top=0x7f040018;
        public static final int slide_out_to_bottom=0x7f040019;
        public static final int slide_out_to_top=0x7f04001c;
    }
    public static final class attr {
        public static final int centered=0x7f010032;
        public static final int click_remove_id=0x7f01002a;
        public static final int clipPadding=0x7f01003d;
        public static final int collapsed_height=0x7f01001a;
        public static final int dragView=0x7f010018;
        public static final int drag_enabled=0x7f010024;
        public static final int drag_handle_id=0x7f010028;
        public static final int drag_scroll_start=0x7f01001b;
        public static final int drag_start_mode=0x7f010027;
        public static final int drop_animation_duration=0x7f010023;
        public static final int fadeColor=0x7f010016;
        public static final int fadeDelay=0x7f010049;
        public static final int fadeLength=0x7f01004a;
        public static final int fades=0x7f010048;
        public static final int fillColor=0x7f010036;
        public static final int flingVelocity=0x7f010017;
        public static final int fling_handle_id=0x7f010029;
        public static final int float_alpha=0x7f010020;
        public static final int float_background_color=0x7f01001d;
        public static final int footerColor=0x7f01003e;
        public static final int footerIndicatorHeight=0x7f010041;
        public static final int footerIndicatorStyle=0x7f010040;
        public static final int footerIndicatorUnderlinePadding=0x7f010042;
        public static final int footerLineHeight=0x7f01003f;
        public static final int footerPadding=0x7f010043;
        public static final int gapWidth=0x7f01003c;
        public static final int linePosition=0x7f010044;
        public static final int lineWidth=0x7f01003b;
        public static final int max_drag_scroll_speed=0x7f01001c;
        public static final int overlay=0x7f010019;
        public static final int pageColor=0x7f010037;
        public static final int panelHeight=0x7f010013;
        public static final int paralaxOffset=0x7f010015;
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int radius=0x7f010038;
        public static final int remove_animation_duration=0x7f010022;
        public static final int remove_enabled=0x7f010026;
        public static final int remove_mode=0x7f01001e;
        public static final int selectedBold=0x7f010045;
        public static final int selectedColor=0x7f010033;
        public static final int shadowHeight=0x7f010014;
        public static final int slide_shuffle_speed=0x7f010021;
        public static final int snap=0x7f010039;
        public static final int sort_enabled=0x7f010025;
        public static final int strokeColor=0x7f01003a;
        public static final int strokeWidth=0x7f010034;
        public static final int titlePadding=0x7f010046;
        public static final int topPadding=0x7f010047;
        public static final int track_drag_sort=0x7f01001f;
        public static final int unselectedColor=0x7f010035;
        public static final int use_default_controller=0x7f01002b;
        public static final int vpiCirclePageIndicatorStyle=0x7f01002c;
        public static final int vpiIconPageIndicatorStyle=0x7f01002d;
        public static final int vpiLinePageIndicatorStyle=0x7f01002e;
        public static final int vpiTabPageIndicatorStyle=0x7f010030;
        public static final int vpiTitlePageIndicatorStyle=0x7f01002f;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010031;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0a0001;
        public static final int default_circle_indicator_snap=0x7f0a0002;
        public static final int default_line_indicator_centered=0x7f0a0003;
        public static final int default_title_indicator_selected_bold=0x7f0a0004;
        public static final int default_underline_indicator_fades=0x7f0a0005;
        public static final int isUseHttps=0x7f0a0000;
    }
    public static final class color {
        public static final int TextColorBlack=0x7f070000;
        public static final int TextColorGray=0x7f070002;
        public static final int TextColorWhite=0x7f070001;
        public static final int ToastBgColor=0x7f070003;
        public static final int bgColor=0x7f070008;
        public static final int btnColor=0x7f070004;
        public static final int default_circle_indicator_fill_color=0x7f070017;
        public static final int default_circle_indicator_page_color=0x7f070018;
        public static final int default_circle_indicator_stroke_color=0x7f070019;
        public static final int default_line_indicator_selected_color=0x7f07001a;
        public static final int default_line_indicator_unselected_color=0x7f07001b;
        public static final int default_title_indicator_footer_color=0x7f07001c;
        public static final int default_title_indicator_selected_color=0x7f07001d;
        public static final int default_title_indicator_text_color=0x7f07001e;
        public static final int default_underline_indicator_selected_color=0x7f07001f;
        public static final int dialog_tiltle_blue=0x7f07000e;
        public static final int downLoadBackFocus=0x7f07000c;
        public static final int downLoadBackNomal=0x7f07000b;
        public static final int downLoadBackPressed=0x7f07000d;
        public static final int downLoadTextNomal=0x7f070009;
        public static final int downLoadTextPressed=0x7f07000a;
        public static final int secondbtntextColor=0x7f070006;
        public static final int textColorforCheckBox=0x7f070007;
        public static final int textColorforItemTitle=0x7f070005;
        public static final int vpi__background_holo_dark=0x7f07000f;
        public static final int vpi__background_holo_light=0x7f070010;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f070013;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f070014;
        public static final int vpi__bright_foreground_holo_dark=0x7f070011;
        public static final int vpi__bright_foreground_holo_light=0x7f070012;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f070015;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f070016;
        public static final int vpi__dark_theme=0x7f070087;
        public static final int vpi__light_theme=0x7f070088;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0b0000;
        public static final int activity_vertical_margin=0x7f0b0001;
        public static final int default_circle_indicator_radius=0x7f0b0007;
        public static final int default_circle_indicator_stroke_width=0x7f0b0008;
        public static final int default_line_indicator_gap_width=0x7f0b000a;
        public static final int default_line_indicator_line_width=0x7f0b0009;
        public static final int default_line_indicator_stroke_width=0x7f0b000b;
        public static final int default_title_indicator_clip_padding=0x7f0b000c;
        public static final int default_title_indicator_footer_indicator_height=0x7f0b000e;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f0b000f;
        public static final int default_title_indicator_footer_line_height=0x7f0b000d;
        public static final int default_title_indicator_footer_padding=0x7f0b0010;
        public static final int default_title_indicator_text_size=0x7f0b0011;
        public static final int default_title_indicator_title_padding=0x7f0b0012;
        public static final int default_title_indicator_top_padding=0x7f0b0013;
        public static final int header_footer_left_right_padding=0x7f0b0005;
        public static final int header_footer_top_bottom_padding=0x7f0b0006;
        public static final int indicator_corner_radius=0x7f0b0003;
        public static final int indicator_internal_padding=0x7f0b0004;
        public static final int indicator_right_padding=0x7f0b0002;
    }
    public static final class drawable {
        public static final int above_shadow=0x7f020000;
        public static final int below_shadow=0x7f02000b;
        public static final int camera_crop_height=0x7f020054;
        public static final int camera_crop_width=0x7f020055;
        public static final int default_ptr_flip=0x7f02006b;
        public static final int default_ptr_rotate=0x7f02006c;
        public static final int dialog_bg_click=0x7f02007b;
        public static final int dialog_bg_normal=0x7f02007c;
        public static final int dialog_button_colorlist=0x7f02007f;
        public static final int dialog_button_submit=0x7f020080;
        public static final int dialog_cut_line=0x7f020081;
        public static final int dialog_split_h=0x7f020083;
        public static final int dialog_split_v=0x7f020084;
        public static final int ic_launcher=0x7f020141;
        public static final int indicator_arrow=0x7f020142;
        public static final int indicator_autocrop=0x7f020143;
        public static final int indicator_bg_bottom=0x7f020144;
        public static final int indicator_bg_top=0x7f020145;
        public static final int popup_bg=0x7f02020c;
        public static final int refresh=0x7f020214;
        public static final int refresh_button=0x7f020215;
        public static final int refresh_push=0x7f020216;
        public static final int title=0x7f02023d;
        public static final int title_background=0x7f02023e;
        public static final int vpi__tab_indicator=0x7f020246;
        public static final int vpi__tab_selected_focused_holo=0x7f020247;
        public static final int vpi__tab_selected_holo=0x7f020248;
        public static final int vpi__tab_selected_pressed_holo=0x7f020249;
        public static final int vpi__tab_unselected_focused_holo=0x7f02024a;
        public static final int vpi__tab_unselected_holo=0x7f02024b;
        public static final int vpi__tab_unselected_pressed_holo=0x7f02024c;
    }
    public static final class id {
        public static final int AlipayTitle=0x7f0c003d;
        public static final int btn_refresh=0x7f0c003e;
        public static final int both=0x7f0c0008;
        public static final int bottom=0x7f0c0019;
        public static final int clickRemove=0x7f0c0011;
        public static final int dialog_button_group=0x7f0c00c6;
        public static final int dialog_content_view=0x7f0c00c5;
        public static final int dialog_divider=0x7f0c00c3;
        public static final int dialog_message=0x7f0c00c4;
        public static final int dialog_split_v=0x7f0c00c8;
        public static final int dialog_title=0x7f0c00c2;
        public static final int disabled=0x7f0c0009;
        public static final int discard=0x7f0c0077;
        public static final int fl_inner=0x7f0c0176;
        public static final int flingRemove=0x7f0c0012;
        public static final int flip=0x7f0c000f;
        public static final int gridview=0x7f0c0000;
        public static final int image=0x7f0c0075;
        public static final int left_button=0x7f0c00c7;
        public static final int mainView=0x7f0c003b;
        public static final int manualOnly=0x7f0c000a;
        public static final int none=0x7f0c0016;
        public static final int onDown=0x7f0c0013;
        public static final int onLongPress=0x7f0c0014;
        public static final int onMove=0x7f0c0015;
        public static final int pullDownFromTop=0x7f0c000b;
        public static final int pullFromEnd=0x7f0c000c;
        public static final int pullFromStart=0x7f0c000d;
        public static final int pullUpFromBottom=0x7f0c000e;
        public static final int pull_to_refresh_image=0x7f0c0177;
        public static final int pull_to_refresh_progress=0x7f0c0178;
        public static final int pull_to_refresh_sub_text=0x7f0c017a;
        public static final int pull_to_refresh_text=0x7f0c0179;
        public static final int right_button=0x7f0c00c9;
        public static final int rotate=0x7f0c0010;
        public static final int save=0x7f0c0076;
        public static final int scrollview=0x7f0c0002;
        public static final int top=0x7f0c001a;
        public static final int triangle=0x7f0c0017;
        public static final int underline=0x7f0c0018;
        public static final int webView=0x7f0c003c;
        public static final int webview=0x7f0c0001;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0d0000;
        public static final int default_title_indicator_footer_indicator_style=0x7f0d0001;
        public static final int default_title_indicator_line_position=0x7f0d0002;
        public static final int default_underline_indicator_fade_delay=0x7f0d0003;
        public static final int default_underline_indicator_fade_length=0x7f0d0004;
    }
    public static final class layout {
        public static final int activity_main=0x7f030007;
        public static final int alipay=0x7f030008;
        public static final int alipay_title=0x7f030009;
        public static final int cropimage=0x7f030018;
        public static final int dialog_alert=0x7f030024;
        public static final int pull_to_refresh_header_horizontal=0x7f030073;
        public static final int pull_to_refresh_header_vertical=0x7f030074;
    }
    public static final class menu {
        public static final int main=0x7f0f0000;
    }
    public static final class raw {
        public static final int data=0x7f060001;
        public static final int hanzi2code=0x7f060002;
    }
    public static final class string {
        public static final int action_settings=0x7f080014;
        public static final int app_name=0x7f080013;
        public static final int cancel=0x7f080002;
        public static final int cancel_=0x7f080017;
        public static final int cancel_install_alipay=0x7f080009;
        public static final int cancel_install_msp=0x7f080008;
        public static final int confirm_title=0x7f080000;
        public static final int content_description_icon=0x7f080003;
        public static final int download=0x7f080006;
        public static final int download_fail=0x7f080007;
        public static final int ensure=0x7f080001;
        public static final int hello_world=0x7f080015;
        public static final int install_alipay=0x7f08000c;
        public static final int install_msp=0x7f08000b;
        public static final int processing=0x7f080005;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f080010;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f080012;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f080011;
        public static final int pull_to_refresh_pull_label=0x7f08000d;
        public static final int pull_to_refresh_refreshing_label=0x7f08000f;
        public static final int pull_to_refresh_release_label=0x7f08000e;
        public static final int refresh=0x7f080004;
        public static final int redo=0x7f08000a;
        public static final int save_=0x7f080016;
    }
    public static final class style {
        public static final int AlertDialog=0x7f090002;
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int TextAppearance_TabPageIndicator=0x7f090006;
        public static final int Theme_PageIndicatorDefaults=0x7f090003;
        public static final int Widget=0x7f090004;
        public static final int Widget_IconPageIndicator=0x7f090007;
        public static final int Widget_TabPageIndicator=0x7f090005;
    }
    public static final class styleable {
        public static final int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f010032, 0x7f010034,
            0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
            0x7f01003a
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#background}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_android_background = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#orientation}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_android_orientation = 0;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#centered}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_centered = 2;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#fillColor}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_fillColor = 4;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#pageColor}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_pageColor = 5;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#radius}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_radius = 6;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#snap}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_snap = 7;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#strokeColor}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_strokeColor = 8;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#strokeWidth}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_strokeWidth = 3;
        /**
         * Attributes that can be used with a DragSortListView.
         */
        public static final int[] DragSortListView = {
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
            0x7f01002a, 0x7f01002b
        };
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#click_remove_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_click_remove_id = 16;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#collapsed_height}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_collapsed_height = 0;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#drag_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_drag_enabled = 10;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#drag_handle_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_drag_handle_id = 14;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#drag_scroll_start}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_drag_scroll_start = 1;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#drag_start_mode}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_drag_start_mode = 13;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#drop_animation_duration}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_drop_animation_duration = 9;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#fling_handle_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_fling_handle_id = 15;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#float_alpha}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_float_alpha = 6;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#float_background_color}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_float_background_color = 3;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#max_drag_scroll_speed}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#remove_animation_duration}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_remove_animation_duration = 8;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#remove_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_remove_enabled = 12;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#remove_mode}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_remove_mode = 4;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#slide_shuffle_speed}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_slide_shuffle_speed = 7;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#sort_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_sort_enabled = 11;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#track_drag_sort}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_track_drag_sort = 5;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#use_default_controller}
         * attribute's value can be found in the {@link #DragSortListView} array.
         */
        public static final int DragSortListView_use_default_controller = 17;
        /**
         * Attributes that can be used with a LinePageIndicator.
         */
        public static final int[] LinePageIndicator = {
            0x010100d4, 0x7f010032, 0x7f010033, 0x7f010034,
            0x7f010035, 0x7f01003b, 0x7f01003c
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#background}
         * attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_android_background = 0;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#centered}
         * attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_centered = 1;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#gapWidth}
         * attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_gapWidth = 6;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#lineWidth}
         * attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_lineWidth = 5;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#selectedColor}
         * attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_selectedColor = 2;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#strokeWidth}
         * attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_strokeWidth = 3;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#unselectedColor}
         * attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_unselectedColor = 4;
        /**
         * Attributes for PullToRefresh.
         */
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrAdapterViewBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrAnimationStyle}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrDrawable}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrDrawableBottom}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrDrawableEnd}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrDrawableStart}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrDrawableTop}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrHeaderBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrHeaderSubTextColor}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrHeaderTextAppearance}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrHeaderTextColor}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrListViewExtrasEnabled}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrMode}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrMode = 4;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrOverScroll}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrRefreshableViewBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrRotateDrawableWhilePulling}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrScrollingWhileRefreshingEnabled}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrShowIndicator}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#ptrSubHeaderTextAppearance}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] SlidingUpPanelLayout = {
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019
        };
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#dragView}
         * attribute's value can be found in the {@link #SlidingUpPanelLayout} array.
         */
        public static final int SlidingUpPanelLayout_dragView = 5;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#fadeColor}
         * attribute's value can be found in the {@link #SlidingUpPanelLayout} array.
         */
        public static final int SlidingUpPanelLayout_fadeColor = 3;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#flingVelocity}
         * attribute's value can be found in the {@link #SlidingUpPanelLayout} array.
         */
        public static final int SlidingUpPanelLayout_flingVelocity = 4;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#overlay}
         * attribute's value can be found in the {@link #SlidingUpPanelLayout} array.
         */
        public static final int SlidingUpPanelLayout_overlay = 6;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#panelHeight}
         * attribute's value can be found in the {@link #SlidingUpPanelLayout} array.
         */
        public static final int SlidingUpPanelLayout_panelHeight = 0;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#paralaxOffset}
         * attribute's value can be found in the {@link #SlidingUpPanelLayout} array.
         */
        public static final int SlidingUpPanelLayout_paralaxOffset = 2;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#shadowHeight}
         * attribute's value can be found in the {@link #SlidingUpPanelLayout} array.
         */
        public static final int SlidingUpPanelLayout_shadowHeight = 1;
        /**
         * Attributes that can be used with a TitlePageIndicator.
         */
        public static final int[] TitlePageIndicator = {
            0x01010095, 0x01010098, 0x010100d4, 0x7f010033,
            0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040,
            0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
            0x7f010045, 0x7f010046, 0x7f010047
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#background}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_android_background = 2;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#textColor}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_android_textColor = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#textSize}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_android_textSize = 0;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#clipPadding}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_clipPadding = 4;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#footerColor}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerColor = 5;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#footerIndicatorHeight}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#footerIndicatorStyle}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#footerIndicatorUnderlinePadding}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#footerLineHeight}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerLineHeight = 6;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#footerPadding}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerPadding = 10;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#linePosition}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_linePosition = 11;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#selectedBold}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_selectedBold = 12;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#selectedColor}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_selectedColor = 3;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#titlePadding}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_titlePadding = 13;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#topPadding}
         * attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_topPadding = 14;
        /**
         * Attributes that can be used with a UnderlinePageIndicator.
         */
        public static final int[] UnderlinePageIndicator = {
            0x010100d4, 0x7f010033, 0x7f010048, 0x7f010049,
            0x7f01004a
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#background}
         * attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static final int UnderlinePageIndicator_android_background = 0;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#fadeDelay}
         * attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#fadeLength}
         * attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static final int UnderlinePageIndicator_fadeLength = 4;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#fades}
         * attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static final int UnderlinePageIndicator_fades = 2;
        /**
         * <p>This symbol is the offset where the {@link com.elrara.lib.R.attr#selectedColor}
         * attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int[] ViewPagerIndicator = {
            0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
            0x7f010030, 0x7f010031
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    }
}
