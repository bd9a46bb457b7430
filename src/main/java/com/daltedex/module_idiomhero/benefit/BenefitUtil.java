package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BenefitUtil {

    /**
     * Whether two times in milliseconds fall on the same calendar day of the device's time zone.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(time1);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(time2);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Records each prize that a claim of the given type won.
     */
    public static void recordReward(List<BenefitRewardPrize> list, String type) {
        for (BenefitRewardPrize prize : list) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", "get_reward");
            map.put("type", type);
            map.put("title", prize.title);
            map.put("count", prize.count);
            StatRecorder.record("path_benefit_center", map);
        }
    }
}
