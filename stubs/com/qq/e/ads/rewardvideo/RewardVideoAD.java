package com.qq.e.ads.rewardvideo;

/**
 * Stand-in for Tencent GDT's reward video ad (the GDT SDK is not served); the tree only tests
 * for this type.
 */
public class RewardVideoAD {
}
