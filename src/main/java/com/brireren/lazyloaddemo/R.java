package com.brireren.lazyloaddemo;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02009f;
    }
    public static final class id {
        public static final int menu_settings=0x7f07018e;
    }
    public static final class layout {
        public static final int activity_main=0x7f03001b;
        public static final int list_item=0x7f03002a;
    }
    public static final class menu {
        public static final int activity_main=0x7f0c0000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
