package jp.co.obvotor.framework;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class id {
        public static final int btnAccount=0x7f060003;
        public static final int btnDelete=0x7f06000f;
        public static final int btnRegist=0x7f060010;
        public static final int btnSwitch=0x7f060004;
        public static final int btnTwitterOauth=0x7f060020;
        public static final int etxAccount=0x7f060007;
        public static final int etxName=0x7f060008;
        public static final int etxOld=0x7f060009;
        public static final int lnlAdMob=0x7f060001;
        public static final int lnlMain=0x7f060000;
        public static final int lnlRanking=0x7f060006;
        public static final int lnlRankingHead=0x7f060005;
        public static final int rdgSex=0x7f06000a;
        public static final int rdoFemale=0x7f06000d;
        public static final int rdoMale=0x7f06000c;
        public static final int rdoNone=0x7f06000b;
        public static final int rdoOther=0x7f06000e;
        public static final int txvTitle=0x7f060002;
    }
    public static final class layout {
        public static final int ranking=0x7f030001;
        public static final int rankingregist=0x7f030002;
        public static final int twitteroauth=0x7f030004;
    }
    public static final class string {
        public static final int button_tweet_failure = 0x7f050029;
        public static final int button_tweet_oauth_confirm = 0x7f050026;
        public static final int button_tweet_progress = 0x7f050028;
        public static final int button_tweet_tweet_confirm = 0x7f050027;
        public static final int button_tweet_tweet_error = 0x7f05002b;
        public static final int button_tweet_tweet_message = 0x7f05002c;
        public static final int button_tweet_tweet_success = 0x7f05002a;
        public static final int game_dialog_connecting = 0x7f050001;
        public static final int game_dialog_is_send = 0x7f050000;
        public static final int ranking_button_account = 0x7f050011;
        public static final int ranking_button_switch = 0x7f050010;
        public static final int ranking_dialog_participation = 0x7f050012;
        public static final int ranking_dialog_connecting = 0x7f050002;
        public static final int ranking_dialog_network_error = 0x7f050015;
        public static final int ranking_dialog_select_account = 0x7f050013;
        public static final int ranking_list_head_name = 0x7f050005;
        public static final int ranking_list_head_old = 0x7f050007;
        public static final int ranking_list_head_point = 0x7f050004;
        public static final int ranking_list_head_rank = 0x7f050003;
        public static final int ranking_list_head_sex = 0x7f050008;
        public static final int ranking_list_head_time = 0x7f050006;
        public static final int ranking_regist_account = 0x7f050016;
        public static final int ranking_regist_button_account = 0x7f050017;
        public static final int ranking_regist_button_delete = 0x7f050020;
        public static final int ranking_regist_button_regist = 0x7f05001f;
        public static final int ranking_regist_dialog_account_none = 0x7f050021;
        public static final int ranking_regist_dialog_back = 0x7f050024;
        public static final int ranking_regist_dialog_confirm = 0x7f050023;
        public static final int ranking_regist_dialog_delete = 0x7f050014;
        public static final int ranking_regist_dialog_name_none = 0x7f050022;
        public static final int ranking_regist_registed = 0x7f050025;
        public static final int ranking_regist_name = 0x7f050018;
        public static final int ranking_regist_old = 0x7f050019;
        public static final int ranking_regist_sex = 0x7f05001a;
        public static final int ranking_regist_sex_female = 0x7f05001c;
        public static final int ranking_regist_sex_male = 0x7f05001b;
        public static final int ranking_regist_sex_none = 0x7f05001e;
        public static final int ranking_regist_sex_other = 0x7f05001d;
        public static final int ranking_sex_female = 0x7f05000a;
        public static final int ranking_sex_male = 0x7f050009;
        public static final int ranking_sex_none = 0x7f05000c;
        public static final int ranking_sex_other = 0x7f05000b;
        public static final int ranking_title = 0x7f05000d;
        public static final int ranking_title_month = 0x7f05000f;
        public static final int ranking_title_total = 0x7f05000e;
        public static final int twitter_oauth_button_oauth = 0x7f05002d;
        public static final int twitter_oauth_exist_token = 0x7f05002e;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
}
