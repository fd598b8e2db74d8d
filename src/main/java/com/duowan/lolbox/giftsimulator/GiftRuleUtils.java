/*
 * Recomputes the canPlus and canDecrease flags for a grid of GiftItem, indexed [row][col]; null
 * cells are gaps. ruleTheWorld allows adding a point only when three things hold: earlier rows
 * hold at least 4 points per row above the item, the item's need prerequisite has reached its
 * level, and points remain. setItemsCanDecrease walks the rows from the bottom to decide which
 * allocated items may lose a point. It leaves items above locked when removing points there would
 * break the row threshold below. Both methods should run after every allocation change.
 */
package com.duowan.lolbox.giftsimulator;

/**
 * @ClassName: GiftRuleUtils
 * @Description:守望者天赋模拟器中使用到的处理天赋规则的工具类
 */
public class GiftRuleUtils {

	/**
	 * @Title: ruleTheWorld
	 * @Description: 传入可分配点总数（分配结果时更新调用）
	 * @param @param param
	 * @return void
	 * @throws
	 */
	public static void ruleTheWorld(int pointsLeft,GiftItem[][] giftItems,int row,int col){
		// pointsLeft is computed by the caller. When it is 0, every non-null item gets canPlus
		// false.
		if (null != giftItems) {
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < col; j++) {
					if (null != giftItems[i][j]) {
						if(checkRuleOne(giftItems[i][j],giftItems,row,col)
								&&checkRuleTwo(giftItems[i][j],giftItems,row,col)
								&& pointsLeft > 0)
							
							giftItems[i][j].setCanPlus(true);
						else {
							giftItems[i][j].setCanPlus(false);
						}
					}
				}
			}
		}
	}
	/**
	 * @Title: ruleOne 
	 * @Description: 天赋规则1（传入待判断的图标，判断是否违反规则1【第N行的图标要加点，前面各行已加点数需>=N*4】）
	 * @param @param item
	 * @return boolean
	 * @throws
	 */
	private static boolean checkRuleOne(GiftItem giftItem,GiftItem[][] giftItems,int row,int col){
		boolean result = true;
		int r = giftItem.getRowIn();
		int points = 0;
		// The threshold is 4 times the row index. A row-2 item needs at least 8 points already in
		// rows 0 and 1. Row values outside 0..5 are never allowed.
		switch (r) {
		case 0:
			break;
		case 1:
			points = plusPointsBeforeCurrentItem(giftItem,giftItems,row,col);
			if (points < 4) result = false;
			break;
		case 2:
			points = plusPointsBeforeCurrentItem(giftItem,giftItems,row,col);
			if (points < 8) result = false;
			break;
		case 3:
			points = plusPointsBeforeCurrentItem(giftItem,giftItems,row,col);
			if (points < 12) result = false;
			break;
		case 4:
			points = plusPointsBeforeCurrentItem(giftItem,giftItems,row,col);
			if (points < 16) result = false;
			break;
		case 5:
			points = plusPointsBeforeCurrentItem(giftItem,giftItems,row,col);
			if (points < 20) result = false;
			break;

		default:
			result = false;
			break;
		}
		return result;
	}
	
	
	/**
	 * 规则2的校验实现
	 * @param giftItem
	 * @param giftItems
	 * @param row 
	 * @param col
	 * @return 返回true表示符合规则（此图标可以加1级），false表示此图标不符合规则，不可加天赋
	 */
	private static boolean checkRuleTwo(GiftItem giftItem,GiftItem[][] giftItems,int row,int col){
		boolean result = true;
		String need = giftItem.getNeed();
		// Only a need of at least five characters (after trimming) is checked; a null or shorter
		// need passes.
		if (null != need && need.trim().length() >= 5) {
			//第1、2位是所需图标的行、列（从1开始），第4位是所需等级
			int pRow = Integer.valueOf("" + need.charAt(1));
			int pCol = Integer.valueOf("" + need.charAt(2));
			int needValue = Integer.valueOf("" + need.charAt(4));
			if (giftItems[pRow - 1][pCol - 1].getCurrentGiftValue() < needValue) {
				result = false;
			}
		}
		return result;
	}
	
	
	
	

	/**
	 *@param：giftItems 天赋图标数据二维数组
	 */
	public static void setItemsCanDecrease(GiftItem[][] giftItems,int row,int col,int giftPointSum){
		// travelPointSum holds the points of the rows already scanned, counting from the bottom.
		// giftPointSum must be the grid's total for the lock test to be exact.
		int travelPointSum = 0;
		boolean allCanNotDecrease = false;
		for (int i = row - 1; i >= 0; i--) {
			if(!allCanNotDecrease){
				int rowPointSum = 0;
				boolean rowHasPoints = false;//某行中是否分配过点。[每行遍历前，置为false，一旦有点，改为true]
				for (int j = 0; j < col; j++) {
					// Items with no points are skipped, so their canDecrease flag keeps whatever
					// value it had before.
					if (null != giftItems[i][j]  && 0 < giftItems[i][j].getCurrentGiftValue()) {
						// Locks this item when the cell directly below has any need string and at
						// least one point.
						if (i < row - 1
								&& null != giftItems[i + 1][j]
								&& null != giftItems[i + 1][j].getNeed()
								&& 0 < giftItems[i + 1][j].getCurrentGiftValue()) {
							//下一行同列有需求的图标已加点，此图标不能减点
							giftItems[i][j].setCanDecrease(false);
						} else {
							giftItems[i][j].setCanDecrease(true);
							
						}
						rowPointSum += giftItems[i][j].getCurrentGiftValue();
						if(!rowHasPoints)rowHasPoints = true;
					}
				}
				travelPointSum += rowPointSum;
				//此行有点数，且前面各行(0~i-1)的点数已不超过解锁此行所需的i*4时，前面各行的图标都不能再减点
				if (rowHasPoints && giftPointSum - travelPointSum <= i * 4) {
					allCanNotDecrease = true;
				}
			}else {
				for (int j = 0; j < col; j++) {
					if (null != giftItems[i][j] && 0 < giftItems[i][j].getCurrentGiftValue()) {
						giftItems[i][j].setCanDecrease(false);
					}
				}
			}
			
		}
	}
	
	
	/**
	 * @Title: ruleFour 
	 * @Description: 天赋规则4（传入待判断的点，判断是否违反规则4【此图标下是否存在需要此图标的其他图标（此图标存在天赋）】）
	 * @param @param item
	 * @return boolean
	 * @throws
	 */
	private static boolean checkRuleFour(GiftItem giftItem,GiftItem[][] giftItems,int row,int col){
		int rowIn = giftItem.getRowIn();
		int colIn = giftItem.getColIn();
		//此图标下是否存在需要此图标的其他图标
		//1.不存在 or 存在但不需要此图标
		//2.存在且需要但不可减点
		return giftItems[rowIn+1][colIn] == null ||
				(giftItems[rowIn+1][colIn].getNeed() == null ||
				!giftItems[rowIn+1][colIn].isCanDecrease());
	}
	/**
	 * @Title: plusPointsBeforeCurrentItem 
	 * @Description: 在九宫格中传入item位置，从第0行~当前行之间（不包括当前行）的已加点数
	 * @param @param item
	 * @param @return
	 * @return int
	 * @throws
	 */
	private static int plusPointsBeforeCurrentItem(GiftItem giftItem,GiftItem[][] giftItems,int row,int col){
		// Sums the current levels of all non-null cells in rows 0 to rowIn-1, across col columns.
		// A row-0 item gives 0.
		int rowIn = giftItem.getRowIn();
		int points = 0;
		for (int i = 0; i < rowIn; i++) {
			for (int j = 0; j < col; j++) {
				if (null != giftItems[i][j]) {
					points += giftItems[i][j].getCurrentGiftValue(); 
				}
			}
		}
		return points;
	}
}
