// Stand-in for the AppLovin MAX reward (com.applovin.mediation.MaxReward); the project reads none
// of its members.
package com.applovin.mediation;

/**
 * The real MaxReward carries a label and an amount; this one has neither.
 */
public class MaxReward {
}
