/*
 * Holds the relative paths of the game's image files as constant string arrays, one array per
 * folder, so other code can walk a group or pick an entry from it. Every array is built once, when
 * the class is initialized, and all callers share it. Nothing here opens a file or checks that it
 * exists. The data group's paths start with data/, and every other path starts with Source/.
 * Within Source/, MenuSource and ModelSource divide the groups into two trees.
 */
package com.dordanor.games;

/**
 * Lists asset paths grouped by folder.
 */
public final class AssetPaths {
    /**
     * Sixteen paths, five of them one level deeper under data/number/. The file names shuzi_01.png
     * and shuzi_03.png also appear in panelAssets under another folder, so code that matches on
     * the file name alone, not the full path, cannot tell the two apart. The trailing comma after
     * the last entry is allowed by Java and adds no element, so the length is exactly 16.
     */
    public static final String[] dataAssets = {
            "data/black.jpg",
            "data/Arial_Regular.png",
            "data/enter_sansman.png",
            "data/car_name.png",
            "data/number/boost_num.png",
            "data/number/score_num.png",
            "data/number/shuzi_03.png",
            "data/number/chart_rank_num.png",
            "data/number/chart_score_num.png",
            "data/number/shuzi_01.png",
            "data/store_coin.png",
            "data/white.jpg",
            "data/slide_fg.png",
            "data/store_price.png",
            "data/slide_bg.png",
            "data/Arial_Italic.png",
    };

    /**
     * Twelve entries under menus/. Entries in every group appear in no sorted order, so a lookup by
     * name must scan the array rather than binary-search it.
     */
    public static final String[] menuAssets = {
            "Source/MenuSource/menus/play_b.png",
            "Source/MenuSource/menus/cover_bg.jpg",
            "Source/MenuSource/menus/rate_press.png",
            "Source/MenuSource/menus/music_02.png",
            "Source/MenuSource/menus/share_press.png",
            "Source/MenuSource/menus/play_a.png",
            "Source/MenuSource/menus/share.png",
            "Source/MenuSource/menus/music_01.png",
            "Source/MenuSource/menus/rate.png",
            "Source/MenuSource/menus/loading_bg.png",
            "Source/MenuSource/menus/loading.png",
            "Source/MenuSource/menus/rotate.png",
    };

    /**
     * Thirty-five paths. Seven of them sit in the pause/ subfolder and are listed between
     * shuzi_03.png and L2.png, not at either end. Code that wants only the pause images must
     * therefore filter on the path prefix instead of taking a range of indices. An index into this
     * or any group stays valid only while the initializer order stays the same.
     */
    public static final String[] panelAssets = {
            "Source/MenuSource/panel/L7.png",
            "Source/MenuSource/panel/L3.png",
            "Source/MenuSource/panel/ha02.png",
            "Source/MenuSource/panel/boost.png",
            "Source/MenuSource/panel/L5.png",
            "Source/MenuSource/panel/pause_a.png",
            "Source/MenuSource/panel/biaopan_bg.png",
            "Source/MenuSource/panel/warning_64_32.png",
            "Source/MenuSource/panel/face_bg.png",
            "Source/MenuSource/panel/face_normal.png",
            "Source/MenuSource/panel/little_boosts.png",
            "Source/MenuSource/panel/ha01.png",
            "Source/MenuSource/panel/shuzi_03.png",
            "Source/MenuSource/panel/pause/resume_b.png",
            "Source/MenuSource/panel/pause/menu2_a.png",
            "Source/MenuSource/panel/pause/pause_bg.png",
            "Source/MenuSource/panel/pause/resume_a.png",
            "Source/MenuSource/panel/pause/menu2_b.png",
            "Source/MenuSource/panel/pause/retry_b.png",
            "Source/MenuSource/panel/pause/retry_a.png",
            "Source/MenuSource/panel/L2.png",
            "Source/MenuSource/panel/L6.png",
            "Source/MenuSource/panel/newhighscore.png",
            "Source/MenuSource/panel/scores.png",
            "Source/MenuSource/panel/ha03.png",
            "Source/MenuSource/panel/L4.png",
            "Source/MenuSource/panel/background.png",
            "Source/MenuSource/panel/face_panic.png",
            "Source/MenuSource/panel/L_light.png",
            "Source/MenuSource/panel/pause_b.png",
            "Source/MenuSource/panel/shuzi_01.png",
            "Source/MenuSource/panel/face_smile.png",
            "Source/MenuSource/panel/pointer.png",
            "Source/MenuSource/panel/boost_bg.png",
            "Source/MenuSource/panel/speeding_up.png",
    };

    /**
     * Six paths. Each field is static final and set from an initializer, so its array is created
     * once. Final fixes only the reference, not the slots. A write into any slot changes the path
     * that every reader of that array sees from then on.
     */
    public static final String[] gameOverAssets = {
            "Source/MenuSource/gameover/gameover_bg.png",
            "Source/MenuSource/gameover/btn_continue_press.png",
            "Source/MenuSource/gameover/btn_continue_normal.png",
            "Source/MenuSource/gameover/gameovershuzi.png",
            "Source/MenuSource/gameover/btn_later.png",
            "Source/MenuSource/gameover/btn_rate.png",
    };

    /**
     * Ten paths. The file names b_start_a.png and b_start_b.png also appear in selectMotoAssets.
     * The two groups hold separate entries that differ only in the folder segment, so the full
     * path must be compared to know which one is meant.
     */
    public static final String[] tutorialAssets = {
            "Source/MenuSource/tutorial/b_start_a.png",
            "Source/MenuSource/tutorial/help_2.png",
            "Source/MenuSource/tutorial/help_3.png",
            "Source/MenuSource/tutorial/help_1_touch.png",
            "Source/MenuSource/tutorial/help_1.png",
            "Source/MenuSource/tutorial/phone_new.png",
            "Source/MenuSource/tutorial/b_start_b.png",
            "Source/MenuSource/tutorial/help3_bg.png",
            "Source/MenuSource/tutorial/line.png",
            "Source/MenuSource/tutorial/help_1_pointer.png",
    };

    /**
     * Twenty-six paths, the most of any MenuSource group except panelAssets. Two file names start
     * with a digit, 1-2.png and 3information_line.png. Any code that builds identifiers or sorts
     * keys from file names has to cope with a leading digit.
     */
    public static final String[] selectMotoAssets = {
            "Source/MenuSource/selectMoto/boost_coin_bg.png",
            "Source/MenuSource/selectMoto/btn_boosts_press.png",
            "Source/MenuSource/selectMoto/1-2.png",
            "Source/MenuSource/selectMoto/bottom_blackbg.png",
            "Source/MenuSource/selectMoto/b_you.png",
            "Source/MenuSource/selectMoto/b_start_a.png",
            "Source/MenuSource/selectMoto/btn_unlock.png",
            "Source/MenuSource/selectMoto/value_bg.png",
            "Source/MenuSource/selectMoto/back_b.png",
            "Source/MenuSource/selectMoto/btn_recharge_press.png",
            "Source/MenuSource/selectMoto/btn_recharge_normal.png",
            "Source/MenuSource/selectMoto/3information_line.png",
            "Source/MenuSource/selectMoto/btn_boosts_normal.png",
            "Source/MenuSource/selectMoto/select.png",
            "Source/MenuSource/selectMoto/icon_crystal.png",
            "Source/MenuSource/selectMoto/b_start_hui.png",
            "Source/MenuSource/selectMoto/back_a.png",
            "Source/MenuSource/selectMoto/b_start_b.png",
            "Source/MenuSource/selectMoto/icon_tili_full.png",
            "Source/MenuSource/selectMoto/btn_yes.png",
            "Source/MenuSource/selectMoto/b_zuo.png",
            "Source/MenuSource/selectMoto/icon_tili_half.png",
            "Source/MenuSource/selectMoto/Bombboxbg.png",
            "Source/MenuSource/selectMoto/icon_tili_empty.png",
            "Source/MenuSource/selectMoto/btn_no.png",
            "Source/MenuSource/selectMoto/icon_coin.png",
    };

    /**
     * Twelve paths, the same count as menuAssets. Pressed and normal button images are not paired
     * by position. For example, btn_buy_normal.png is at index 0 and btn_buy_press.png at index
     * 11. A matching pair must be found by name, not by taking neighbouring indices.
     */
    public static final String[] storeAssets = {
            "Source/MenuSource/store/btn_buy_normal.png",
            "Source/MenuSource/store/btn_go_normal.png",
            "Source/MenuSource/store/freecoins.png",
            "Source/MenuSource/store/Theboothbar.png",
            "Source/MenuSource/store/store_icon_tili.png",
            "Source/MenuSource/store/store_icon_moshi.png",
            "Source/MenuSource/store/tab_press.png",
            "Source/MenuSource/store/tab_normal.png",
            "Source/MenuSource/store/store_icon_coin.png",
            "Source/MenuSource/store/title_store.png",
            "Source/MenuSource/store/btn_go_press.png",
            "Source/MenuSource/store/btn_buy_press.png",
    };

    /**
     * Nineteen paths. rank_1.png, rank_2.png and rank_3.png sit at indices 6, 13 and 15, not in a
     * run, so iterating the array does not visit them one after another. The same holds for the
     * normal and pressed forms of each button.
     */
    public static final String[] weeklyChartAssets = {
            "Source/MenuSource/weeklychart/btn_close_normal.png",
            "Source/MenuSource/weeklychart/btn_close_press.png",
            "Source/MenuSource/weeklychart/btn_bigfb_normal.png",
            "Source/MenuSource/weeklychart/weeklychart_bg.png",
            "Source/MenuSource/weeklychart/title_wc.png",
            "Source/MenuSource/weeklychart/btn_smallfb_normal.png",
            "Source/MenuSource/weeklychart/rank_1.png",
            "Source/MenuSource/weeklychart/avator_guest.png",
            "Source/MenuSource/weeklychart/btnblue_press.png",
            "Source/MenuSource/weeklychart/btnfont_retry.png",
            "Source/MenuSource/weeklychart/rankingshuzi.png",
            "Source/MenuSource/weeklychart/btnblue_normal.png",
            "Source/MenuSource/weeklychart/promptloginfb.png",
            "Source/MenuSource/weeklychart/rank_2.png",
            "Source/MenuSource/weeklychart/bar.png",
            "Source/MenuSource/weeklychart/rank_3.png",
            "Source/MenuSource/weeklychart/btn_bigfb_press.png",
            "Source/MenuSource/weeklychart/btn_smallfb_press.png",
            "Source/MenuSource/weeklychart/btnfont_share.png",
    };

    /**
     * Forty-five paths under ModelSource/Scenes, the largest group. Extensions vary between .jpg
     * and .png even for names that share a stem, such as suidao_lumian.jpg and
     * suidao_lumian-guodu.png. A lookup must therefore compare the whole path, extension included.
     */
    public static final String[] sceneAssets = {
            "Source/ModelSource/Scenes/dengxiang.jpg",
            "Source/ModelSource/Scenes/shandi_shachehen.png",
            "Source/ModelSource/Scenes/haishui.jpg",
            "Source/ModelSource/Scenes/xiaozhen_dimian.jpg",
            "Source/ModelSource/Scenes/xuedi_shachehen.png",
            "Source/ModelSource/Scenes/songshulin.png",
            "Source/ModelSource/Scenes/fengshugan.jpg",
            "Source/ModelSource/Scenes/xiaozhen_lumian.jpg",
            "Source/ModelSource/Scenes/diaoqiqo_xiugai.jpg",
            "Source/ModelSource/Scenes/fengshutouying-shachehen.png",
            "Source/ModelSource/Scenes/qiangzhuan.jpg",
            "Source/ModelSource/Scenes/shandi1.jpg",
            "Source/ModelSource/Scenes/yangguang.png",
            "Source/ModelSource/Scenes/shandi_paodao.jpg",
            "Source/ModelSource/Scenes/suidao_lumian.jpg",
            "Source/ModelSource/Scenes/shandi_cao.png",
            "Source/ModelSource/Scenes/xuedi.jpg",
            "Source/ModelSource/Scenes/shamo.jpg",
            "Source/ModelSource/Scenes/qita.jpg",
            "Source/ModelSource/Scenes/songshu2.png",
            "Source/ModelSource/Scenes/langan.png",
            "Source/ModelSource/Scenes/fengshuye.png",
            "Source/ModelSource/Scenes/shitou.jpg",
            "Source/ModelSource/Scenes/diaoqiao_shidun.jpg",
            "Source/ModelSource/Scenes/xiaozhen_touying.png",
            "Source/ModelSource/Scenes/suidao_dizhuan.jpg",
            "Source/ModelSource/Scenes/shukeng.jpg",
            "Source/ModelSource/Scenes/suidao_dutou.jpg",
            "Source/ModelSource/Scenes/suidao.jpg",
            "Source/ModelSource/Scenes/diaoqiao.png",
            "Source/ModelSource/Scenes/shamotouying-shachehen.png",
            "Source/ModelSource/Scenes/shu.png",
            "Source/ModelSource/Scenes/loufang_01.jpg",
            "Source/ModelSource/Scenes/shamo_zhiwu.png",
            "Source/ModelSource/Scenes/suidao_lumian-guodu.png",
            "Source/ModelSource/Scenes/shandi_kushu.png",
            "Source/ModelSource/Scenes/suidao_dutou2.jpg",
            "Source/ModelSource/Scenes/songshu1.png",
            "Source/ModelSource/Scenes/wa.jpg",
            "Source/ModelSource/Scenes/shamo_paodao.jpg",
            "Source/ModelSource/Scenes/st.jpg",
            "Source/ModelSource/Scenes/diaoqiao_touying-shachehen.png",
            "Source/ModelSource/Scenes/haishui_shang.png",
            "Source/ModelSource/Scenes/xiaozhen_dizhuan.jpg",
            "Source/ModelSource/Scenes/fengshu_dimian.jpg",
    };

    /**
     * Fifteen paths under ModelSource/Cars: twelve .jpg files and three .png files,
     * qicheyingzi.png, chedeng_hong.png and chedeng_huang.png. The .png entries are scattered
     * through the list, not grouped, so splitting by type needs a check on the extension.
     */
    public static final String[] carAssets = {
            "Source/ModelSource/Cars/qicheyingzi.png",
            "Source/ModelSource/Cars/TAXI.jpg",
            "Source/ModelSource/Cars/sanxiangche_taxi.jpg",
            "Source/ModelSource/Cars/Pickup_qing.jpg",
            "Source/ModelSource/Cars/wood.jpg",
            "Source/ModelSource/Cars/sanxiangche_bai.jpg",
            "Source/ModelSource/Cars/suv_lv.jpg",
            "Source/ModelSource/Cars/suv_zi.jpg",
            "Source/ModelSource/Cars/suv_lan.jpg",
            "Source/ModelSource/Cars/chedeng_hong.png",
            "Source/ModelSource/Cars/Pickup_huang.jpg",
            "Source/ModelSource/Cars/sanxiangche_paochei.jpg",
            "Source/ModelSource/Cars/Pickup_cheng.jpg",
            "Source/ModelSource/Cars/weiyi.jpg",
            "Source/ModelSource/Cars/chedeng_huang.png",
    };

    /**
     * A one-element array, not a single String, so this group has the same type as every other
     * group. Code written for a String[] group works on it unchanged.
     */
    public static final String[] manAssets = {
            "Source/ModelSource/Man/girl.jpg",
    };

    /**
     * Fifteen paths: six .jpg files, moto01 to moto06, and nine .png files. The numbered files are
     * out of numeric order, so moto0N is not at index N-1. For example, moto01.jpg is at index 11
     * and moto06.jpg at index 4.
     */
    public static final String[] motoAssets = {
            "Source/ModelSource/Motos/zisehuoyan01.png",
            "Source/ModelSource/Motos/huoyan_02.png",
            "Source/ModelSource/Motos/moto_yingzi.png",
            "Source/ModelSource/Motos/lansehuoyan02.png",
            "Source/ModelSource/Motos/moto06.jpg",
            "Source/ModelSource/Motos/moto05.jpg",
            "Source/ModelSource/Motos/lansehuoyan01.png",
            "Source/ModelSource/Motos/moto03.jpg",
            "Source/ModelSource/Motos/moto04.jpg",
            "Source/ModelSource/Motos/zisehuoyan02.png",
            "Source/ModelSource/Motos/qiliu.png",
            "Source/ModelSource/Motos/moto01.jpg",
            "Source/ModelSource/Motos/huoyan_03.png",
            "Source/ModelSource/Motos/huoyan_01.png",
            "Source/ModelSource/Motos/moto02.jpg",
    };

    /**
     * One path, under ModelSource/SelectMoto. This folder differs from MenuSource/selectMoto in
     * both its parent folder and the case of its name. On a case-sensitive file system these are
     * two separate directories, and the paths must be kept exactly as written.
     */
    public static final String[] selectMotoBgAssets = {
            "Source/ModelSource/SelectMoto/xuanche_jianbian.jpg",
    };

}
