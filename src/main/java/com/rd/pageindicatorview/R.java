package com.rd.pageindicatorview;

public final class R {
    public static final class styleable {
        public static final int[] PageIndicatorView = new int[]{
                R.attr.piv_animationDuration,
                R.attr.piv_animationType,
                R.attr.piv_autoVisibility,
                R.attr.piv_count,
                R.attr.piv_dynamicCount,
                R.attr.piv_interactiveAnimation,
                R.attr.piv_orientation,
                R.attr.piv_padding,
                R.attr.piv_radius,
                R.attr.piv_rtl_mode,
                R.attr.piv_scaleFactor,
                R.attr.piv_select,
                R.attr.piv_selectedColor,
                R.attr.piv_strokeWidth,
                R.attr.piv_unselectedColor,
                R.attr.piv_viewPager};
        public static final int PageIndicatorView_piv_animationDuration = 0;
        public static final int PageIndicatorView_piv_animationType = 1;
        public static final int PageIndicatorView_piv_autoVisibility = 2;
        public static final int PageIndicatorView_piv_count = 3;
        public static final int PageIndicatorView_piv_dynamicCount = 4;
        public static final int PageIndicatorView_piv_interactiveAnimation = 5;
        public static final int PageIndicatorView_piv_orientation = 6;
        public static final int PageIndicatorView_piv_padding = 7;
        public static final int PageIndicatorView_piv_radius = 8;
        public static final int PageIndicatorView_piv_rtl_mode = 9;
        public static final int PageIndicatorView_piv_scaleFactor = 10;
        public static final int PageIndicatorView_piv_select = 11;
        public static final int PageIndicatorView_piv_selectedColor = 12;
        public static final int PageIndicatorView_piv_strokeWidth = 13;
        public static final int PageIndicatorView_piv_unselectedColor = 14;
        public static final int PageIndicatorView_piv_viewPager = 15;
    }

    public static final class attr {
        public static final int piv_animationDuration = 2130968919;
        public static final int piv_animationType = 2130968920;
        public static final int piv_autoVisibility = 2130968921;
        public static final int piv_count = 2130968922;
        public static final int piv_dynamicCount = 2130968923;
        public static final int piv_interactiveAnimation = 2130968924;
        public static final int piv_orientation = 2130968925;
        public static final int piv_padding = 2130968926;
        public static final int piv_radius = 2130968927;
        public static final int piv_rtl_mode = 2130968928;
        public static final int piv_scaleFactor = 2130968929;
        public static final int piv_select = 2130968930;
        public static final int piv_selectedColor = 2130968931;
        public static final int piv_strokeWidth = 2130968932;
        public static final int piv_unselectedColor = 2130968933;
        public static final int piv_viewPager = 2130968934;
    }

    public static final class id {
        public static final int auto = 2131296291;
        public static final int color = 2131296352;
        public static final int drop = 2131296382;
        public static final int fill = 2131296411;
        public static final int horizontal = 2131296422;
        public static final int none = 2131296537;
        public static final int off = 2131296542;
        public static final int on = 2131296543;
        public static final int scale = 2131296576;
        public static final int slide = 2131296612;
        public static final int swap = 2131296630;
        public static final int thinWorm = 2131296643;
        public static final int vertical = 2131296720;
        public static final int worm = 2131296735;
    }

}
