package com.github.jjobes.slidedaytimepicker;

public final class R {

    public static final class array {
        public static final int days_array = 2131361792;
    }

    public static final class color {
        public static final int gray_holo_dark = 2131427338;
        public static final int gray_holo_light = 2131427339;
    }

    public static final class drawable {
        public static final int selection_divider = 2130837692;
    }

    public static final class id {
        public static final int buttonHorizontalDivider = 2131493192;
        public static final int buttonVerticalDivider = 2131493194;
        public static final int cancelButton = 2131493193;
        public static final int customTab = 2131493105;
        public static final int dayPicker = 2131493135;
        public static final int okButton = 2131493195;
        public static final int slidingTabLayout = 2131493190;
        public static final int tabText = 2131493106;
        public static final int timePicker = 2131493140;
        public static final int viewPager = 2131493191;
    }

    public static final class layout {
        public static final int custom_tab = 2130903092;
        public static final int fragment_day = 2130903095;
        public static final int fragment_time = 2130903097;
        public static final int slide_day_time_picker = 2130903120;
    }

    public static final class string {
        public static final int friday = 2131558420;
        public static final int monday = 2131558433;
        public static final int saturday = 2131558442;
        public static final int sunday = 2131558445;
        public static final int tab_day = 2131558446;
        public static final int tab_time = 2131558447;
        public static final int thursday = 2131558448;
        public static final int tuesday = 2131558454;
        public static final int wednesday = 2131558532;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296313;
    }
}
