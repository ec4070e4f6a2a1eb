// Stand-in for TbMob: the handle of a cached reward video (never produced, as no ad network is present).
package com.tb.mob.bean;

public class RewardPosition {
}
