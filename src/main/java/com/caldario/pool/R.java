package com.caldario.pool;

public final class R {
    private R() {}
    public static final class color {
        public static int colorAccent=0x7f04002d;
        public static int colorPrimary=0x7f04002e;
        public static int colorPrimaryDark=0x7f04002f;
        private color() {}
    }
    public static final class drawable {
        public static int ic_launcher_background=0x7f06005f;
        public static int ic_launcher_foreground=0x7f060060;
        private drawable() {}
    }
    public static final class id {
        public static int SurfaceViewId=0x7f07000a;
        public static int adView=0x7f070040;
        public static int buttonStartSubActivity=0x7f07005a;
        public static int textViewResult=0x7f0700f4;
        private id() {}
    }
    public static final class layout {
        public static int activity_main=0x7f0a001c;
        public static int camera_dimension=0x7f0a001f;
        public static int game_layout=0x7f0a0021;
        private layout() {}
    }
    public static final class mipmap {
        public static int ic_launcher=0x7f0b0000;
        public static int ic_launcher_adaptive_back=0x7f0b0001;
        public static int ic_launcher_adaptive_fore=0x7f0b0002;
        private mipmap() {}
    }
    public static final class string {
        public static int admob_app_id=0x7f0c001b;
        public static int admob_banner_id=0x7f0c001c;
        public static int admob_interstitial_id=0x7f0c001d;
        public static int app_name=0x7f0c001e;
        private string() {}
    }
    public static final class style {
        public static int AppTheme=0x7f0d0005;
        private style() {}
    }
}
