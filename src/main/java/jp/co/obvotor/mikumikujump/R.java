package jp.co.obvotor.mikumikujump;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    public static final class attr {
        public final static int backgroundColor=0x7f010000;
        public final static int keywords=0x7f010003;
        public final static int primaryTextColor=0x7f010001;
        public final static int refreshInterval=0x7f010004;
        public final static int secondaryTextColor=0x7f010002;
    }
    public static final class drawable {
        public final static int clash=0x7f020000;
        public final static int heart=0x7f020001;
        public final static int icon=0x7f020002;
        public final static int logo=0x7f020003;
        public final static int miku1=0x7f020004;
        public final static int miku2=0x7f020005;
        public final static int miku3=0x7f020006;
        public final static int miku4=0x7f020007;
        public final static int miku_title1=0x7f020008;
        public final static int miku_title2=0x7f020009;
        public final static int negi=0x7f02000a;
        public final static int wave1=0x7f02000b;
    }
    public static final class id {
        public final static int btnAccount=0x7f060003;
        public final static int btnCaption=0x7f06001c;
        public final static int btnDelete=0x7f06000f;
        public final static int btnRanking=0x7f06001e;
        public final static int btnRegist=0x7f060010;
        public final static int btnStart=0x7f06001f;
        public final static int btnSwitch=0x7f060004;
        public final static int btnTweet=0x7f06001d;
        public final static int btnTwitterOauth=0x7f060020;
        public final static int etxAccount=0x7f060007;
        public final static int etxName=0x7f060008;
        public final static int etxOld=0x7f060009;
        public final static int lnlAdMob=0x7f060001;
        public final static int lnlMain=0x7f060000;
        public final static int lnlRanking=0x7f060006;
        public final static int lnlRankingHead=0x7f060005;
        public final static int mainLinear=0x7f060011;
        public final static int rdgSex=0x7f06000a;
        public final static int rdgSound=0x7f060019;
        public final static int rdgVibrate=0x7f060015;
        public final static int rdoFemale=0x7f06000d;
        public final static int rdoMale=0x7f06000c;
        public final static int rdoNone=0x7f06000b;
        public final static int rdoOther=0x7f06000e;
        public final static int rdoSoundOff=0x7f06001a;
        public final static int rdoSoundOn=0x7f06001b;
        public final static int rdoVibrateOff=0x7f060016;
        public final static int rdoVibrateOn=0x7f060017;
        public final static int txvSoundTitle=0x7f060018;
        public final static int txvTime=0x7f060013;
        public final static int txvTimeTitle=0x7f060012;
        public final static int txvTitle=0x7f060002;
        public final static int txvVibrateTitle=0x7f060014;
    }
    public static final class layout {
        public final static int game=0x7f030000;
        public final static int ranking=0x7f030001;
        public final static int rankingregist=0x7f030002;
        public final static int start=0x7f030003;
        public final static int twitteroauth=0x7f030004;
    }
    public static final class raw {
        public final static int a=0x7f040000;
        public final static int bgm=0x7f040001;
        public final static int heal=0x7f040002;
        public final static int kya=0x7f040003;
        public final static int shot=0x7f040004;
        public final static int to=0x7f040005;
    }
    public static final class string {
        public final static int app_name=0x7f05002f;
        public final static int button_tweet_failure=0x7f050029;
        public final static int button_tweet_oauth_confirm=0x7f050026;
        public final static int button_tweet_progress=0x7f050028;
        public final static int button_tweet_tweet_confirm=0x7f050027;
        public final static int button_tweet_tweet_error=0x7f05002b;
        public final static int button_tweet_tweet_message=0x7f05002c;
        public final static int button_tweet_tweet_success=0x7f05002a;
        public final static int game_back=0x7f05003f;
        public final static int game_dialog_connecting=0x7f050001;
        public final static int game_dialog_is_send=0x7f050000;
        public final static int game_gameover=0x7f050040;
        public final static int ranking_button_account=0x7f050011;
        public final static int ranking_button_switch=0x7f050010;
        public final static int ranking_dialog_connecting=0x7f050002;
        public final static int ranking_dialog_network_error=0x7f050015;
        public final static int ranking_dialog_participation=0x7f050012;
        public final static int ranking_dialog_select_account=0x7f050013;
        public final static int ranking_list_head_name=0x7f050005;
        public final static int ranking_list_head_old=0x7f050007;
        public final static int ranking_list_head_point=0x7f050004;
        public final static int ranking_list_head_rank=0x7f050003;
        public final static int ranking_list_head_sex=0x7f050008;
        public final static int ranking_list_head_time=0x7f050006;
        public final static int ranking_regist_account=0x7f050016;
        public final static int ranking_regist_button_account=0x7f050017;
        public final static int ranking_regist_button_delete=0x7f050020;
        public final static int ranking_regist_button_regist=0x7f05001f;
        public final static int ranking_regist_dialog_account_none=0x7f050021;
        public final static int ranking_regist_dialog_back=0x7f050024;
        public final static int ranking_regist_dialog_confirm=0x7f050023;
        public final static int ranking_regist_dialog_delete=0x7f050014;
        public final static int ranking_regist_dialog_name_none=0x7f050022;
        public final static int ranking_regist_name=0x7f050018;
        public final static int ranking_regist_old=0x7f050019;
        public final static int ranking_regist_registed=0x7f050025;
        public final static int ranking_regist_sex=0x7f05001a;
        public final static int ranking_regist_sex_female=0x7f05001c;
        public final static int ranking_regist_sex_male=0x7f05001b;
        public final static int ranking_regist_sex_none=0x7f05001e;
        public final static int ranking_regist_sex_other=0x7f05001d;
        public final static int ranking_sex_female=0x7f05000a;
        public final static int ranking_sex_male=0x7f050009;
        public final static int ranking_sex_none=0x7f05000c;
        public final static int ranking_sex_other=0x7f05000b;
        public final static int ranking_title=0x7f05000d;
        public final static int ranking_title_month=0x7f05000f;
        public final static int ranking_title_total=0x7f05000e;
        public final static int start_caption1=0x7f05003c;
        public final static int start_caption2=0x7f05003d;
        public final static int start_caption3=0x7f05003e;
        public final static int start_caption_button=0x7f050037;
        public final static int start_ranking_button=0x7f050039;
        public final static int start_sound=0x7f050034;
        public final static int start_sound_off=0x7f050035;
        public final static int start_sound_on=0x7f050036;
        public final static int start_start_button=0x7f05003a;
        public final static int start_time=0x7f05003b;
        public final static int start_tweet_button=0x7f050038;
        public final static int start_vibrate=0x7f050031;
        public final static int start_vibrate_off=0x7f050032;
        public final static int start_vibrate_on=0x7f050033;
        public final static int twitter_oauth_button_oauth=0x7f05002d;
        public final static int twitter_oauth_exist_token=0x7f05002e;
        public final static int twitter_tag=0x7f050030;
    }
    public static final class styleable {
        public final static int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public final static int com_admob_android_ads_AdView_backgroundColor=0;
        public final static int com_admob_android_ads_AdView_keywords=3;
        public final static int com_admob_android_ads_AdView_primaryTextColor=1;
        public final static int com_admob_android_ads_AdView_refreshInterval=4;
        public final static int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
}
