/*
 * Defines the ad slot ids ("TU" values) used by this module's ad helpers. Each id is a per-app
 * prefix, read from the manifest through ManifestMetaInfoUtil, plus a fixed offset. Every constant
 * is a static final computed when the class loads, so the ids are fixed from then on and depend on
 * the app context being available at that moment. RiskControlUtil compares incoming ids against
 * some of these constants by equality.
 */
package com.daltedex.module_idiomhero.commercial;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.utils.ManifestMetaInfoUtil;

/**
 * Holds constants only. Because RiskControlUtil tests slots with ==, every offset here must stay
 * distinct, and it currently is. A repeated offset would make two slots share one id, so both
 * would follow the same risk-control decisions.
 */
public class AdConstants {

    /**
     * Read once, when the class is initialized. Static fields initialize in textual order, so
     * every constant that adds an offset to this prefix must be declared after it. As an example,
     * if the prefix read were 1000, AD_ADD_HP_REWARD_TU would be 1201 and
     * AD_THIRD_PLAY_FULLSCREEN_TU would be 1002.
     */
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());


    /*--非激励视频广告--*/
    //add_hp_reward
    public static final int AD_ADD_HP_REWARD_TU = MATRIX_TU_PREFIX + 201;
    //广告第三方页面全屏
    public static final int AD_THIRD_PLAY_FULLSCREEN_TU = MATRIX_TU_PREFIX + 2;
    /* 活动分享完成界面点击分享 */
    public static final int AD_ACTIVITY_DONE_TU = MATRIX_TU_PREFIX + 103;
    /* 使用道具看广告 */
    public static final int AD_ADD_PROP_REWARD_TU = MATRIX_TU_PREFIX + 204;
    /* 单场比赛额外观看一次机会 */
    public static final int AD_EXTRA_TICKET_REWARD_TU = MATRIX_TU_PREFIX + 205;
    /* 目标获得对话框，双倍获得金币 */
    public static final int AD_TARGET_DIALOG_TU = MATRIX_TU_PREFIX + 106;
    /* 竞赛额外新增一次双倍获得 */
    public static final int AD_EXTRA_TICKET_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 207;
    /* 竞赛复活，继续游戏，看视频复活 */
    public static final int AD_COMPETE_CONTINUE_TU = MATRIX_TU_PREFIX + 208;
    /* 竞赛，看广告重新开始游戏 */
    public static final int AD_COMPETE_RESTART_TU = MATRIX_TU_PREFIX + 209;
    /* 竞赛，看广告双倍奖励 */
    public static final int AD_COMPETE_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 210;
    /* 奖品直接兑换 */
    public static final int AD_LOTTERY_EXCHANGE_TU = MATRIX_TU_PREFIX + 30;
    /* 奖品双倍领取弹窗 */
    public static final int AD_LOTTERY_PRIZE_DIALOG_TU = MATRIX_TU_PREFIX + 131;
    /* 解锁皮肤 */
    public static final int AD_CHANGE_SKIN_UNLOCK_TU = MATRIX_TU_PREFIX + 235;
    //amazing广告
    public static final int AD_LOTTERY_VIP_TU = MATRIX_TU_PREFIX + 80;
    //amazing内置广告
    public static final int AD_LOTTERY_PAN_TU = MATRIX_TU_PREFIX + 170;
    //首页naga悬浮小球
    public static final int AD_HOME_NAGA_ICON_TU = MATRIX_TU_PREFIX + 86;
    //专场页naga悬浮小球
    public static final int AD_BENEFIT_NAGA_ICON_TU = MATRIX_TU_PREFIX + 87;
    //lottery naga悬浮小球
    public static final int AD_LOTTERY_NAGA_ICON_TU = MATRIX_TU_PREFIX + 85;

    /* 武林大会成语闯关，广告零钱提现 */
    public static final int AD_WULINDAHUI_CHANCE_IDIOM_REWARD_TU = MATRIX_TU_PREFIX + 211;
    /* 猜成语奖励翻倍*/
    public static final int AD_GUESS_IDIOM_REWARD_TU = MATRIX_TU_PREFIX + 212;
    /* 猜成语完成页广告*/
    public static final int AD_GUESS_IDIOM_DONE_TU = MATRIX_TU_PREFIX + 213;
    /* 猜成语看广告获取提示 */
    public static final int AD_GUESS_IDIOM_GUESS_HINT_TU = MATRIX_TU_PREFIX + 214;
    /* 猜成语看广告加时间 */
    public static final int AD_GUESS_IDIOM_ADD_TIME_TU = MATRIX_TU_PREFIX + 215;
    /* 猜成语看广告换一换的时候 */
    public static final int AD_GUESS_IDIOM_GUESS_CHANGE_TU = MATRIX_TU_PREFIX + 216;
    /* 猜成语顶部广告*/
    public static final int AD_GUESS_IDIOM_GUESS_BANNER_TU = MATRIX_TU_PREFIX + 17;
    /**
     * Offset 118 is separate from AD_GUESS_IDIOM_DONE_TU (213), so the two are different slots and
     * are counted and controlled on their own.
     */
    public static final int AD_ACTIVITY_GUESS_DONE_TU = MATRIX_TU_PREFIX + 118;
    /* 猜成语复活 */
    public static final int AD_GUESS_REVIVE_TU = MATRIX_TU_PREFIX + 240;
    /*宠物小程序看广告提升等级*/
    public static final int AD_PET_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 22;
    /*武林大会成语闯关时看广告可以进入下一个等级*/
    public static final int AD_WULIN_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 224;
    /*猜成语小程序看广告提升等级*/
    public static final int AD_GUESS_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 225;
    /* 解锁弹窗视频 */
    public static final int AD_UNLOCK_DIALOG_TU = MATRIX_TU_PREFIX + 34;
    /* 解锁皮肤播放完整视频 */
    public static final int AD_UNLOCK_SKIN_FULLSCREEN_TU = MATRIX_TU_PREFIX + 43;
    /* 换肤弹窗走一个视频广告*/
    public static final int AD_CHANGE_SKIN_DIALOG_CLOSE_TU = MATRIX_TU_PREFIX + 42;
    /* 领金币弹窗 */
    public static final int AD_GET_COIN_DIALOG_TU = MATRIX_TU_PREFIX + 263;
    /* 红包任务中心视频获取 */
    public static final int AD_LOTTERY_RED_PACKET_TU = MATRIX_TU_PREFIX + 269;
    /* 红包领取成功广告 */
    public static final int AD_LOTTERY_RED_PACKET_SUCCESS_TU = MATRIX_TU_PREFIX + 603;
    /* 红包领取成功广告（优化版） */
    public static final int AD_LOTTERY_RED_PACKET_SUCCESS_TU_OPT = MATRIX_TU_PREFIX + 606;
    /* 0元购每日签到一次视频广告 */
    public static final int AD_ZERO_LOTTERY_DETAIL_TASK_SIGN_REWARD_TU = MATRIX_TU_PREFIX + 266;
    /* 0元购看视频任务广告 */
    public static final int AD_ZERO_LOTTERY_DETAIL_TASK_WATCH_REWARD_TU = MATRIX_TU_PREFIX + 267;
    /* 专场红包任务广告看广告 */
    public static final int BENEFIT_TASK_WATCH_AD = MATRIX_TU_PREFIX + 268;
    /* 新人引导炸弹奖励广告*/
    public static final int AD_NEW_BEE_BOOMB_TU = MATRIX_TU_PREFIX + 665;
    /* 专场魔法碎片视频广告*/
    public static final int AD_MAGIC_PIECE_TU = MATRIX_TU_PREFIX + 332;
    //跳过激励视频
    public static final int TU_SKIP_REWARD = MATRIX_TU_PREFIX + 199;
    //新人弹窗视频
    public static final int AD_NEW_USER_DIALOG_TU = MATRIX_TU_PREFIX + 286;
    // 补签弹窗
    public static final int AD_NEW_USER_PATCH_DIALOG_TU = MATRIX_TU_PREFIX + 218;
    // 任务页naga广告
    public static final int AD_MAIN_MAP_NAGA = MATRIX_TU_PREFIX + 326;
    // 任务页宝箱视频
    public static final int AD_BOX_VIDEO = MATRIX_TU_PREFIX + 325;
    // 签到页看广告领两倍奖励
    public static final int AD_SIGN_SUCCESS_REWARD = MATRIX_TU_PREFIX + 333;

}
