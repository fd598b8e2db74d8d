/*
 * Builds the filter and sort options for a champion list and returns the champions that match a
 * chosen role, position and price. The constructor copies the given champions into heroList, which
 * the role, position and price getters and search all read. getRoles, getPositions and getPrices
 * fill their list from heroList on the first call and return that same cached list afterwards.
 * Each of these three lists starts with "全部". search treats "全部" as matching everything for role
 * and position. search runs three RxJava filters over heroList on the calling thread, then sorts
 * the matches in place by the rank text passed in.
 */
package com.duowan.evterex.discover.provider;

import android.text.TextUtils;

import com.duowan.fanhe.discover.provider.Category;
import com.duowan.fanhe.discover.provider.CategorySection;
import com.duowan.fanhe.discover.provider.CategorySelection;
import com.duowan.fanhe.discover.provider.Champion;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HeroFilter {

    /**
     * Each option list is filled by its getter on the first call. Once it is non-empty it is
     * returned unchanged, so later edits to heroList are not reflected.
     */
    public ArrayList<CategorySelection> mRoles = new ArrayList<CategorySelection>();
    public ArrayList<CategorySelection> mPositions = new ArrayList<CategorySelection>();
    /**
     * mGolds and mCoupons are filled only while getPrices builds mPrices. They are then copied
     * into mPrices after their section headers.
     */
    public ArrayList<CategorySelection> mGolds = new ArrayList<CategorySelection>();
    public ArrayList<CategorySelection> mCoupons = new ArrayList<CategorySelection>();
    public ArrayList<Category> mPrices = new ArrayList<Category>();
    public ArrayList<CategorySelection> mRankTypes = new ArrayList<CategorySelection>();
    /**
     * Holds copies of the constructor's references. The caller's list can change afterwards
     * without affecting this one, but the Champion objects are shared.
     */
    public ArrayList<Champion> heroList = new ArrayList<Champion>();

    public static final String RANK_DEFAULT = "默认";
    public static final String RANK_ABC = "字母";
    public static final String RANK_GOLD = "金币";
    public static final String RANK_COUPON = "点券";
    public String rankType = RANK_DEFAULT;

    /**
     * addAll throws NullPointerException if heros is null. The rank options are added in the order
     * default, gold, coupon, letter.
     */
    public HeroFilter(ArrayList<Champion> heros) {
        heroList.clear();
        heroList.addAll(heros);
        mRankTypes.add(new CategorySelection(RANK_DEFAULT));
        mRankTypes.add(new CategorySelection(RANK_GOLD));
        mRankTypes.add(new CategorySelection(RANK_COUPON));
        mRankTypes.add(new CategorySelection(RANK_ABC));
    }

    /**
     * Normally returns the list the constructor filled. The refill branch only runs if a caller
     * emptied the public list, and it restores the same four entries in the same order.
     */
    public ArrayList<CategorySelection> getRankTypes() {
        if (mRankTypes.size() > 0) {
            return mRankTypes;
        }

        mRankTypes.add(new CategorySelection(RANK_DEFAULT));
        mRankTypes.add(new CategorySelection(RANK_GOLD));
        mRankTypes.add(new CategorySelection(RANK_COUPON));
        mRankTypes.add(new CategorySelection(RANK_ABC));
        return mRankTypes;
    }

    /**
     * Built once, in this order: "全部"; a "点券" header followed by the distinct non-zero coupon
     * prices, ascending; then a "金币" header followed by the distinct non-zero gold prices,
     * ascending. A section is left out when no champion has a non-zero value for it. For example,
     * golds 4800, 450, 4800 and 0 give a gold section of 450, 4800.
     */
    public ArrayList<Category> getPrices() {

        if (mPrices.size() > 0) {
            return mPrices;
        } else {
            mPrices.add(new CategorySelection("全部"));

            for (Champion hero : heroList) {
                // Prices are compared as decimal text. Duplicates therefore collapse, and a price
                // of 0 never becomes an option.
                if (!containsText(mGolds, String.valueOf(hero.gold)) && hero.gold != 0) {
                    mGolds.add(new CategorySelection(String.valueOf(hero.gold)));
                }
                if (!containsText(mCoupons, String.valueOf(hero.coupon)) && hero.coupon != 0) {
                    mCoupons.add(new CategorySelection(String.valueOf(hero.coupon)));
                }
            }

            // This is an exchange sort: for each slot i, any later entry with a smaller value is
            // swapped into it, which leaves the list in ascending numeric order. Integer.valueOf
            // always succeeds because each text came from String.valueOf of an int.
            if (mCoupons.size() > 0) {
                //排序
                for (int i = 0; i < mCoupons.size() - 1; i++) {
                    for (int j = i; j < mCoupons.size(); j++) {
                        CategorySelection obj1 = mCoupons.get(i);
                        CategorySelection obj2 = mCoupons.get(j);
                        if (Integer.valueOf(obj1.text) > Integer.valueOf(obj2.text)) {
                            mCoupons.set(i, obj2);
                            mCoupons.set(j, obj1);
                        }
                    }
                }

                mPrices.add(new CategorySection("点券"));
                mPrices.addAll(mCoupons);
            }

            if (mGolds.size() > 0) {

                //排序
                for (int i = 0; i < mGolds.size() - 1; i++) {
                    for (int j = i; j < mGolds.size(); j++) {
                        CategorySelection obj1 = mGolds.get(i);
                        CategorySelection obj2 = mGolds.get(j);
                        if (Integer.valueOf(obj1.text) > Integer.valueOf(obj2.text)) {
                            mGolds.set(i, obj2);
                            mGolds.set(j, obj1);
                        }
                    }
                }

                mPrices.add(new CategorySection("金币"));
                mPrices.addAll(mGolds);
            }
            return mPrices;
        }
    }

    /**
     * Collects each distinct position_in_cn in the order it is first met across heroList, after
     * the leading "全部". A position whose text is "全部" is skipped, because the check runs against a
     * list that already holds that entry.
     */
    public ArrayList<CategorySelection> getPositions() {

        if (mPositions.size() > 0) {
            return mPositions;
        } else {
            mPositions.add(new CategorySelection("全部"));

            for (Champion hero : heroList) {
                for (Champion.Position position : hero.positions) {
                    if (!containsText(mPositions, position.position_in_cn)) {
                        mPositions.add(new CategorySelection(position.position_in_cn));
                    }
                }
            }
            return mPositions;
        }
    }

    /**
     * Works the same way as getPositions, but over each champion's roles and their role_in_cn.
     */
    public ArrayList<CategorySelection> getRoles() {

        if (mRoles.size() > 0) {
            return mRoles;
        } else {
            mRoles.add(new CategorySelection("全部"));

            for (Champion hero : heroList) {
                for (Champion.Role role : hero.roles) {
                    if (!containsText(mRoles, role.role_in_cn)) {
                        mRoles.add(new CategorySelection(role.role_in_cn));
                    }
                }
            }
            return mRoles;
        }
    }

    // Whether a selection with the given text is already in the list
    private static boolean containsText(ArrayList<CategorySelection> list, String text) {
        for (CategorySelection selection : list) {
            if (TextUtils.equals(selection.text, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * size is the exact price to match, and goldOrCoupon chooses which field it is compared with.
     * "金币" selects gold; any other value, "全部" included, selects coupon. A champion must pass all
     * three filters. Results start out in heroList order.
     */
    public ArrayList<Champion> search(String role, String position, String goldOrCoupon, int size, String rank) {

        ArrayList<Champion> results = new ArrayList<>();
        Observable
            .from(heroList)
            .filter(new Func1<Champion, Boolean>() {
                @Override
                public Boolean call(Champion hero) {

                    // "全部" matches every champion; otherwise a champion with no roles never matches.
                    if ("全部".equals(role)) {
                        return true;
                    }
                    for (Champion.Role roleBean : hero.roles){
                        if (roleBean.role_in_cn.equals(role)) {
                            return true;
                        }
                    }
                    return false;
                }
            })
            .filter(new Func1<Champion, Boolean>() {
                @Override
                public Boolean call(Champion hero) {

                    if ("全部".equals(position)) {
                        return true;
                    }
                    for (Champion.Position positionBean : hero.positions) {
                        if (positionBean.position_in_cn.equals(position)) {
                            return true;
                        }
                    }
                    return false;
                }
            })
            .filter(new Func1<Champion, Boolean>() {
                @Override
                public Boolean call(Champion hero) {

                    if (goldOrCoupon.equals("金币")){
                        return hero.gold == size ? true : false;
                    } else {
                        return hero.coupon == size ? true : false;
                    }
                }
            })
           .subscribe(new Action1<Champion>() {
               @Override
               public void call(Champion hero) {
                   results.add(hero);
               }
           }, new Action1<Throwable>() {
               // An exception thrown inside a filter ends the stream here and is not rethrown.
               // search then returns only the matches added before it.
               @Override
               public void call(Throwable throwable) {

               }
           });

        //排序
        for (int i = 0; i < results.size() - 1; i++) {
            // Uses the same exchange sort as getPrices, ascending by the chosen key. For golds
            // 6300, 450, 4800: at i=0, 6300 swaps with 450, giving 450, 6300, 4800. At i=1, 6300
            // swaps with 4800, giving 450, 4800, 6300. An unrecognised rank text swaps nothing.
            for (int j = i; j < results.size(); j++) {
                Champion obj1 = results.get(i);
                Champion obj2 = results.get(j);

                // The default rank keeps heroList order by returning at the first comparison. With
                // fewer than two results the loop never runs, and the return after the loop is
                // used instead.
                if (rank.equals(RANK_DEFAULT)) {
                    return results;
                } else if (rank.equals(RANK_GOLD)) {
                    if (obj1.gold > obj2.gold) {
                        results.set(i, obj2);
                        results.set(j, obj1);
                    }
                } else if (rank.equals(RANK_COUPON)){
                    if (obj1.coupon > obj2.coupon) {
                        results.set(i, obj2);
                        results.set(j, obj1);
                    }
                } else if (rank.equals(RANK_ABC)){
                    // Only the first character is compared, as a char code, so names that share a
                    // first character are not ordered any further. A pair where either name is
                    // empty or null is never swapped.
                    if (!TextUtils.isEmpty(obj1.name) && !TextUtils.isEmpty(obj2.name)) {
                        if (obj1.name.charAt(0) > obj2.name.charAt(0)) {
                            results.set(i, obj2);
                            results.set(j, obj1);
                        }
                    }
                }
            }
        }

        return results;
    }

    public void rankSize(ArrayList<CategorySelection> categorySelections){
        //排序
        for (int i = 0; i < categorySelections.size() - 1; i++) {
            for (int j = i; j < categorySelections.size(); j++) {

            }
        }
    }
}
