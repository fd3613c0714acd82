// Stand-in for the app store's ad SDK (not served by any public registry): the reward of a watched video.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
