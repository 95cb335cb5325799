package com.example.tfsa;

public final class R {
    private R() {
    }

    public static final class color {
        public static int Teal_200 = 2131034115;
        public static int Green_100 = 2131034112;
        public static int colorPrimaryDark = 2131034165;
        public static int colorPrimary = 2131034164;
        public static int colorAccent = 2131034162;
        public static int dark_blue = 2131034166;
        public static int colorBackground = 2131034163;
        public static int black = 2131034149;
        public static int white = 2131034863;
        public static int light_gray = 2131034215;
        public static int Purple_200 = 2131034113;
        public static int Purple_700 = 2131034114;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_settings = 2131165342;
        public static int ic_friends = 2131165329;
        public static int baseline_settings_24 = 2131165309;
        public static int baseline_message_24 = 2131165308;
        public static int bottom_navbar_items = 2131165311;
        public static int baseline_home_24 = 2131165307;
        public static int logo = 2131165343;
        public static int bottom_navbar_background = 2131165310;
        public static int ic_launcher_background = 2131165332;
        public static int ic_home = 2131165330;
        public static int ic_launcher_foreground = 2131165333;
        public static int ic_email = 2131165328;
        public static int baseline_group_24 = 2131165306;

        private drawable() {
        }
    }

    public static final class string {
        public static int hello_blank_fragment = 2131755053;
        public static int app_name = 2131755036;
        public static int server_url = 2131755054;
        public static int unreadable_response = 2131755055;

        private string() {
        }
    }

    public static final class menu {
        public static int settings_menu = 2131558401;
        public static int bottom_nav_menu = 2131558400;

        private menu() {
        }
    }

    public static final class layout {
        public static int fragment_settings = 2131427379;
        public static int fragment_home = 2131427377;
        public static int activity_connect_account = 2131427356;
        public static int activity_main = 2131427359;
        public static int activity_create_account = 2131427357;
        public static int activity_database_manager = 2131427358;
        public static int fragment_friends = 2131427376;
        public static int fragment_messages = 2131427378;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }

    public static final class id {
        public static int alreadyHasAccountBtn = 2131230796;
        public static int connectUsernameEditText = 2131230849;
        public static int preferences = 2131231072;
        public static int profile = 2131231074;
        public static int infoConnectAccountTextView = 2131230954;
        public static int settingsNavigationView = 2131231125;
        public static int activity = 2131230789;
        public static int messages = 2131231000;
        public static int home = 2131230940;
        public static int createAccountBtn = 2131230860;
        public static int cardView = 2131230825;
        public static int frame_layout = 2131230926;
        public static int createUsernameEditText = 2131230862;
        public static int connectAccountBtn = 2131230847;
        public static int settings = 2131231124;
        public static int connectPasswordEditText = 2131230848;
        public static int logout = 2131230972;
        public static int infoCreateAccountTextView = 2131230955;
        public static int friends = 2131230927;
        public static int bottomNavigationView = 2131230816;
        public static int createPasswordEditText = 2131230861;

        private id() {
        }
    }

    public static final class style {
        public static int Base_Theme_TFSa = 2131820658;
        public static int Theme_TFSa = 2131821161;

        private style() {
        }
    }

}
