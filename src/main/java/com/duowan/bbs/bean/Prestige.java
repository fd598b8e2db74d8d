/*
 * Holds a user's prestige and sign-in state. PostList fills the level, credit and threshold fields
 * through setters. parseJson here reads a sign-in result and fills the sign statistics and upgrade
 * fields directly. Several getters return a field under another name, as noted at each one.
 */
package com.duowan.bbs.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Prestige extends Entity {
    private String level;
    private int pvalue;
    private String pname;
    private String newLevel;
    private String newPname;
    private boolean upgrade;
    private boolean pnameOpen;
    private boolean signOpen;
    private boolean upgraded;
    private boolean attentionStatus;
    private boolean signStatus;
    private int signDaysSum;
    /**
     * nextLevelStart and nextLevelEnd bound the credit range of the current level;
     * getLevelMinCredits and getLevelMaxCredits return them.
     */
    private int nextLevelStart;
    private int nextLevelEnd;
    /**
     * First credit value of the current level, or 0 at the lowest level.
     */
    private int lowerThreshold;
    private int currentThreshold;
    /**
     * With these defaults, a response without a result reads as logged in and not needing login.
     */
    private boolean loggedIn = true;
    private boolean needLogin = false;
    private int signContinuousDays;
    private int signRank;
    private int addAllMoney;
    private int addAllPvalue;

    public final int getAddAllPvalue() {
        return addAllPvalue;
    }

    /**
     * @return the lowerThreshold
     */
    public final int getLowerThreshold() {
        return lowerThreshold;
    }

    /**
     * @param lowerThreshold the lowerThreshold to set
     */
    public final void setLowerThreshold(int lowerThreshold) {
        this.lowerThreshold = lowerThreshold;
    }

    /**
     * @return the nextLevelStart
     */
    public final int getLevelMinCredits() {
        // Returns nextLevelStart.
        return nextLevelStart;
    }

    /**
     * @param nextLevelStart the nextLevelStart to set
     */
    public final void setNextLevelStart(int nextLevelStart) {
        this.nextLevelStart = nextLevelStart;
    }

    public final void setNextLevelEnd(int nextLevelEnd) {
        this.nextLevelEnd = nextLevelEnd;
    }

    /**
     * @return the level
     */
    public final String getLevel() {
        return level;
    }

    /**
     * @param level the level to set
     */
    public final void setLevel(String level) {
        this.level = level;
    }

    /**
     * @return the pvalue
     */
    public final int getCredits() {
        // Returns pvalue.
        return pvalue;
    }

    /**
     * @param pvalue the pvalue to set
     */
    public final void setPvalue(int pvalue) {
        this.pvalue = pvalue;
    }

    /**
     * @return the pname
     */
    public final String getLevelTitle() {
        // Returns pname.
        return pname;
    }

    /**
     * @param pname the pname to set
     */
    public final void setPname(String pname) {
        this.pname = pname;
    }

    /**
     * @return the upgrade
     */
    public final boolean isUpgrade() {
        // parseJson sets this true only when result is "1".
        return upgrade;
    }

    public final int getLevelMaxCredits() {
        return nextLevelEnd;
    }

    public final void setCurrentThreshold(int currentThreshold) {
        this.currentThreshold = currentThreshold;
    }

    public final int getCurrentThreshold() {
        return currentThreshold;
    }

    public final int getSignRank() {
        return signRank;
    }

    /**
     * @return the pnameOpen
     */
    public final boolean hasProgress() {
        // Returns the pname-open flag.
        return pnameOpen;
    }

    /**
     * @param pnameOpen the pnameOpen to set
     */
    public final void setPnameOpen(boolean pnameOpen) {
        this.pnameOpen = pnameOpen;
    }

    /**
     * @return the newLevel
     */
    public final String getNewLevel() {
        return newLevel;
    }

    /**
     * @return the newPname
     */
    public final String getNewPname() {
        return newPname;
    }

    /**
     * @return the upgraded
     */
    public final boolean isUpgraded() {
        return upgraded;
    }

    public final boolean canFavorite() {
        // Returns the sign-open flag.
        return signOpen;
    }

    public final void setSignOpen(boolean signOpen) {
        this.signOpen = signOpen;
    }

    public final int getSignContinuousDays() {
        return signContinuousDays;
    }

    public final boolean isFavorite() {
        // Returns the sign status.
        return signStatus;
    }

    public final void setSignStatus(boolean signStatus) {
        this.signStatus = signStatus;
    }

    /**
     * @return the attentionStatus
     */
    public final boolean isMember() {
        // Returns the attention status.
        return attentionStatus;
    }

    /**
     * @param attentionStatus the attentionStatus to set
     */
    public final void setAttentionStatus(boolean attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    /**
     * @return the loggedIn
     */
    public final boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * @return the needLogin
     */
    public final boolean isNeedLogin() {
        return needLogin;
    }

    public static Prestige parseJson(String in)
            throws JSONException {
        Prestige list = new Prestige();
        JSONObject file = new JSONObject(in.toString());
        // Without a result key, every field keeps its default.
        if (file.has("result")) {
            String result = file.getString("result");
            // Result "1" sets upgrade and reads the sign statistics.
            if (result.equalsIgnoreCase("1")) {
                list.upgrade = true;
                // The three sign figures are read from data before the has("data") check below.
                // With result "1", data must therefore exist and carry them as numeric text, or
                // parsing throws.
                list.signRank = Integer.parseInt(file.getJSONObject("data").getString("sign_rank"));
                list.signContinuousDays = Integer.parseInt(file.getJSONObject("data").getString("sign_conti_days"));
                list.signDaysSum = Integer.parseInt(file.getJSONObject("data").getString("sign_days_sum"));
                // pname upgraded?
                if (file.has("data")) {
                    JSONObject dataJson = file.getJSONObject("data");
                    // add_all_pvalue and add_all_money are optional and stay 0 when absent.
                    if (dataJson.has("add_all_pvalue")) {
                        list.addAllPvalue = Integer.parseInt(dataJson.getString("add_all_pvalue"));
                    }
                    if (dataJson.has("add_all_money")) {
                        list.addAllMoney = Integer.parseInt(dataJson.getString("add_all_money"));
                    }
                    // upgraded is true only when upgrade is "1", and newplevel and newpname are
                    // then required. An absent upgrade key leaves upgraded false.
                    if (dataJson.has("upgrade")) {
                        if (dataJson.getString("upgrade").equalsIgnoreCase("1")) {
                            list.upgraded = true;
                            list.newLevel = dataJson.getString("newplevel");
                            list.newPname = dataJson.getString("newpname");
                        } else {
                            list.upgraded = false;
                        }
                    }
                }
            } else if (result.equalsIgnoreCase("-1")) {
                // need login
                list.needLogin = true;
            } else if (result.equalsIgnoreCase("-2")) {
                // Result "-2" clears loggedIn only when uid is present and equals 0; otherwise
                // loggedIn stays true.
                if (file.has("uid")
                        && file.getInt("uid") == 0) {
                    list.loggedIn = false;
                }
            } else {
                // Any other result sets upgrade to false.
                list.upgrade = false;
            }
        }
        return list;
    }
}
