package com.lorrorex.platform;

public final class R {

    private R() {
    }

    public static final class string {

        /* Description of the dialog window */
        public static int auth_dialog_desc = 0x7f120034;

        /* Title of the dialog window */
        public static int auth_dialog_title = 0x7f120036;

        /* "Ok" button inside dialog window */
        public static int auth_dialog_ok = 0x7f120035;

        /* "Cancel" button inside dialog window */
        public static int auth_dialog_cancel = 0x7f120033;

        public static int loading = 0x7f120221;
        public static int required_permission_read_storage = 0x7f120388;

        private string() {
        }
    }

    public static final class color {

        public static int green = 0x7f060092;

        private color() {
        }
    }

    public static final class style {

        public static int AuthTheme = 0x7f13000d;

        private style() {
        }
    }

    /* Ids of specific views inside layouts */
    public static final class id_2 {

        public static int auth_dialog_root = 0x7f0a0095;
        public static int titleTv = 0x7f0a0553;
        public static int descriptionTv = 0x7f0a015e;
        public static int okBtn = 0x7f0a0374;
        public static int cancelBtn = 0x7f0a00c2;

        public static int progressView = 0x7f0a0404;
        public static int statusTextView = 0x7f0a0512;
        public static int webView = 0x7f0a05c0;

        private id_2() {
        }
    }

    public static final class layout {

        public static int auth_layout = 0x7f0d0025;

        public static int auth_dialog = 0x7f0d0024;

        private layout() {
        }
    }

}
