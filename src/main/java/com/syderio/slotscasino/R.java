package com.syderio.slotscasino;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f02001d;
    }
    public static final class string {
        public static final int app_name = 0x7f030020;
        public static final int rate_comment = 0x7f030024;
        public static final int rate_content = 0x7f030022;
        public static final int rate_content2 = 0x7f030023;
        public static final int rate_later = 0x7f030025;
        public static final int rate_no_thanks = 0x7f030026;
        public static final int rate_title = 0x7f030021;
    }
}
