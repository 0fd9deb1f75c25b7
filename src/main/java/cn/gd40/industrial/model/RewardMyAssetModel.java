/*
 * Serializable asset summary that holds two float amounts, balance and income.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class RewardMyAssetModel implements Serializable {
    public float balance;
    public float income;
}
