package com.daltedex.module_idiomhero.benefit.model;

import java.util.Arrays;
import java.util.List;

/**
 * The 14-day sign-in state: days signed, whether today is signed, the days whose reward is doubled
 * (every seventh), and the prizes of today's sign-in when it just happened.
 */
public class SignResult {
    public int signin;
    public boolean signed;
    public List<Integer> rewardDoubleDays;
    public List<BenefitRewardPrize> rewardList;

    public static SignResult generate(int signDays, boolean signed) {
        SignResult result = new SignResult();
        result.signin = signDays;
        result.signed = signed;
        result.rewardDoubleDays = Arrays.asList(7, 14);
        return result;
    }
}
