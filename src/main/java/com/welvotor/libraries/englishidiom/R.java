package com.welvotor.libraries.englishidiom;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int accent = 2131099673;

    public static final int base_dark = 2131099683;

    public static final int black = 2131099684;

    public static final int colorPrimary = 2131099706;

    public static final int colorPrimaryDark = 2131099707;

    public static final int colorPrimaryLight = 2131099708;

    public static final int colorTextDefault = 2131099709;

    public static final int player = 2131100470;

    public static final int player_80_percent = 2131100471;

    public static final int purple_200 = 2131100481;

    public static final int purple_500 = 2131100482;

    public static final int purple_700 = 2131100483;

    public static final int secondary_text_picvoc = 2131100497;

    public static final int teal_200 = 2131100505;

    public static final int teal_700 = 2131100506;

    public static final int voc_list_bg = 2131100512;

    public static final int white = 2131100513;

    private color() {
    }
  }

  public static final class drawable {
    public static final int background_layout = 2131230848;

    public static final int bg_image_list_cat = 2131230856;

    public static final int ic_action_favorite = 2131230954;

    public static final int ic_action_favorite_outline = 2131230956;

    public static final int ic_audio_off = 2131230963;

    public static final int ic_audio_playing = 2131230964;

    public static final int ic_baseline_add_24 = 2131230965;

    public static final int ic_baseline_delete_24 = 2131230966;

    public static final int ic_idiom = 2131230980;

    public static final int ic_idiom_lib_category = 2131230982;

    public static final int ic_launcher_background = 2131230987;

    public static final int ic_launcher_foreground = 2131230988;

    public static final int ic_next = 2131231002;

    public static final int ic_previous = 2131231008;

    public static final int ic_syn_server = 2131231021;

    public static final int idiom_bg_shadow_bottom = 2131231029;

    private drawable() {
    }
  }

  public static final class id {
    public static final int btnEditNote = 2131361923;

    public static final int btnNext = 2131361925;

    public static final int btnPrevious = 2131361926;

    public static final int btn_delete_note = 2131361928;

    public static final int catImg = 2131361941;

    public static final int catTitle = 2131361942;

    public static final int container = 2131361974;

    public static final int home_button = 2131362129;

    public static final int idiomImg = 2131362138;

    public static final int idiomPager = 2131362139;

    public static final int idiom_search_detail = 2131362140;

    public static final int imageview1 = 2131362147;

    public static final int imgAudio = 2131362149;

    public static final int imgFavorite = 2131362151;

    public static final int imgIdiomFavorite = 2131362152;

    public static final int imgvWordList = 2131362158;

    public static final int lnFavorite = 2131362198;

    public static final int lvListIdiomCats = 2131362206;

    public static final int meanLbl = 2131362239;

    public static final int message = 2131362243;

    public static final int noteLbWrap = 2131362303;

    public static final int rlFavorite = 2131362390;

    public static final int rlWordList = 2131362391;

    public static final int search_cat = 2131362416;

    public static final int sentencesLbl = 2131362428;

    public static final int sync_idioms = 2131362484;

    public static final int top = 2131362545;

    public static final int topHorizal = 2131362546;

    public static final int topWrapper = 2131362548;

    public static final int tvCurrent = 2131362566;

    public static final int tvExamples = 2131362567;

    public static final int tvIdiom = 2131362568;

    public static final int tvMeaning = 2131362569;

    public static final int tvNote = 2131362571;

    public static final int tvNumberIdiom = 2131362572;

    public static final int tvNumberLike = 2131362573;

    public static final int tvNoData = 2131362570;

    public static final int tvWord = 2131362575;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_idiom_lib_list_cats = 2131558430;

    public static final int activity_idiom_list_favorite_idioms = 2131558431;

    public static final int activity_idiom_list_idioms = 2131558432;

    public static final int activity_idiom_search_detail = 2131558433;

    public static final int activity_lib_idiom_detail = 2131558434;

    public static final int fragment_idiom_lib_idiom_detail = 2131558477;

    public static final int fragment_main_test = 2131558479;

    public static final int idiom_lib_cat_item = 2131558505;

    public static final int idiom_lib_idiom_item = 2131558506;

    private layout() {
    }
  }

  public static final class menu {
    public static final int idiom_list_cats = 2131689476;

    public static final int idiom_list_idioms = 2131689477;

    private menu() {
    }
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131755008;

    public static final int ic_launcher_round = 2131755010;

    private mipmap() {
    }
  }

  public static final class string {
    public static final int app_name = 2131951648;

    private string() {
    }
  }

  public static final class style {
    public static final int Theme_TestIdiomsLib = 2132017869;

    public static final int fontBig = 2132018369;

    public static final int fontNormal = 2132018371;

    public static final int fontSmall = 2132018372;

    private style() {
    }
  }
}
