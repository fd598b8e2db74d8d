/*
 * Role codes for channel users, plus static checks that read a user's role from a map keyed by
 * channel id. Every check tries subSid first and uses topSid only when the sub entry is absent.
 * The police, owner and vice-owner checks try key 0 before either id. The first entry found
 * decides the answer, so a sub-channel role overrides the top-channel one. When no key matches,
 * isChannelGuest returns true and every other check returns false. Each role that is found is
 * logged at debug level under the caller's tag.
 */
package com.garvato.core.channel;

import com.yy.mobile.util.log.MLog;

import java.util.Map;

public class MemberType {
    public static final int NORMAL = 25;
    public static final int NUL_ROLE = 0;

    public static final int  MEMBER = 100;
	public static final int TMPVIP = 66;
	public static final int VIP = 88;

	public static final int VISITOR = 20;
	public static final int DELETED = 50;

	/**
	 * The admin checks compare with < against CMANAGER 150 or MANANGER 200. POLICE 400 is above
	 * both thresholds and is excluded by an explicit equality test.
	 */
	public static final int CMANAGER  = 150;   //频道管理
	public static final int PMANAGER  = 175;   //频道管理组
	public static final int MANANGER = 200;  // 频道管理
	public static final int KEFU = 300;
	public static final int POLICE = 400;// 违规信息管理
	public static final int VICE_OWNER = 230;
	public static final int OWNER =  255;   // 频道owner

	public static final int SA = 1000;


	
	/**
	 * The decisive role counts as guest when it is NUL_ROLE, VISITOR, NORMAL or DELETED. Any other
	 * code makes the result false. Example: sub absent and top 100 gives false; both absent gives
	 * true.
	 */
	public static boolean isChannelGuest(long topSid,long subSid,Map<Long,Integer> channelRolerMap,String TAG) {
        boolean channelGuest = true;
        Integer subRole = channelRolerMap.get(subSid);
        if (subRole != null) {
            MLog.debug(TAG, "isChannelGuest subSid:role = " + subRole);
            // The Integer is unboxed for each != against an int constant, and this happens only
            // after the null check.
            if (subRole != MemberType.NUL_ROLE && subRole != MemberType.VISITOR && subRole != MemberType.NORMAL &&
                    subRole != MemberType.DELETED) {
                channelGuest = false;
            }
        }else {
            Integer topRole = channelRolerMap.get(topSid);
            if (topRole != null) {
                MLog.debug(TAG, "isChannelGuest topSid:role = " + topRole);
                if (topRole != MemberType.NUL_ROLE && topRole != MemberType.VISITOR && topRole != MemberType.NORMAL &&
                        topRole != MemberType.DELETED){
                    channelGuest = false;
                }
            }
        }

        return channelGuest;
    }

    /**
     * Only exactly MEMBER, TMPVIP or VIP count, so higher ranks such as OWNER return false. Unlike
     * isChannelGuest, a user with no entry for either id is not a member.
     */
    public static boolean isChannelMember(long topSid, long subSid, Map<Long, Integer> channelRolerMap, String TAG) {
        boolean channelMember = true;
        Integer subRole = channelRolerMap.get(subSid);
        if (subRole != null) {
            MLog.debug(TAG, "isChannelMember subSid:role = " + subRole);
            if (subRole != MemberType.MEMBER && subRole != MemberType.TMPVIP && subRole != MemberType.VIP) {
                channelMember = false;
            }
        }else {
            Integer topRole = channelRolerMap.get(topSid);
            if (topRole != null){
                MLog.debug(TAG, "isChannelMember topSid:role = " + topRole);
                if (topRole != MemberType.MEMBER && topRole != MemberType.TMPVIP && topRole != MemberType.VIP) {
                    channelMember = false;
                }
            }else {
                channelMember = false;
            }
        }
        return channelMember;
    }

    /**
     * 是否-频道管理员
     */
    public static boolean isChannelMA(long topSid, long subSid, Map<Long, Integer> channelRolerMap, String TAG) {
        boolean channelAdmin = true;
        Integer subRole = channelRolerMap.get(subSid);
        if (subRole != null) {
            MLog.debug(TAG, "isChannelAdmin subSid:role = " + subRole);
            if (subRole < MemberType.MANANGER || subRole == MemberType.POLICE) {// 非频道管理员或者是违规管理员都不具备特权身份
                channelAdmin = false;
            }
        }else {
            Integer topRole = channelRolerMap.get(topSid);
            if (topRole != null){
                MLog.debug(TAG, "isChannelAdmin topSid:role = " + topRole);
                if (topRole < MemberType.MANANGER || topRole == MemberType.POLICE) {// 非频道管理员或者是违规管理员都不具备特权身份
                    channelAdmin = false;
                }

            }else {
                channelAdmin = false;
            }
        }

        return channelAdmin;
    }

    /**
     * 是否-频道管理
     */
    public static boolean isChannelAdmin(long topSid, long subSid, Map<Long, Integer> channelRolerMap, String TAG) {
        boolean channelAdmin = true;
        Integer subRole = channelRolerMap.get(subSid);
        if (subRole != null) {
            MLog.debug(TAG, "isChannelAdmin subSid:role = " + subRole);
            if (subRole < MemberType.CMANAGER || subRole == MemberType.POLICE) {// 非频道管理员或者是违规管理员都不具备特权身份
                channelAdmin = false;
            }
        } else {
            Integer topRole = channelRolerMap.get(topSid);
            if (topRole != null) {
                MLog.debug(TAG, "isChannelAdmin topSid:role = " + topRole);
                if (topRole < MemberType.CMANAGER || topRole == MemberType.POLICE) {// 非频道管理员或者是违规管理员都不具备特权身份
                    channelAdmin = false;
                }

            } else {
                channelAdmin = false;
            }
        }

        return channelAdmin;
    }
    //违规身份管理员
	public static boolean isChannelPOLICE(long topSid, long subSid, Map<Long, Integer> channelRolerMap, String TAG) {
		boolean channelAdmin = true;
		// The 0L literal matters because the map keys are Long. An int 0 would box to Integer and
		// never equal any key.
		Integer role = channelRolerMap.get(0L);
		if (role != null) {
			MLog.debug(TAG, "isChannelPOLICE subSid =0 :role = " + role);
			if (role != MemberType.POLICE) {
				channelAdmin = false;
			}
		} else {
			Integer subRole = channelRolerMap.get(subSid);
			if (subRole != null) {
				MLog.debug(TAG, "isChannelPOLICE subSid:role = " + subRole);
				if (subRole != MemberType.POLICE) {
					channelAdmin = false;
				}
			}else {
				Integer topRole = channelRolerMap.get(topSid);
				if (topRole != null) {
					MLog.debug(TAG, "isChannelPOLICE topSid:role = " + topRole);
					if (topRole != MemberType.POLICE) {
						channelAdmin = false;
					}
				} else {
					channelAdmin = false;
				}
			}
		}
		return channelAdmin;
	}

	/**
	 * Exact match on OWNER, using the same key 0, then subSid, then topSid order as
	 * isChannelPOLICE.
	 */
	public static boolean isChannelOW(long topSid, long subSid, Map<Long, Integer> channelRolerMap, String TAG) {
		boolean channelOW = true;
		Integer role = channelRolerMap.get(0L);
		if (role != null) {
			MLog.debug(TAG, "isChannelOW subSid =0 :role = " + role);
			if (role != MemberType.OWNER) {
				channelOW = false;
			}
		} else {
			Integer subRole = channelRolerMap.get(subSid);
			if (subRole != null) {
				MLog.debug(TAG, "isChannelOW subSid:role = " + subRole);
				if (subRole != MemberType.OWNER) {
					channelOW = false;
				}
			} else {
				Integer topRole = channelRolerMap.get(topSid);
				if (topRole != null) {
					MLog.debug(TAG, "isChannelOW topSid:role = " + topRole);
					if (topRole != MemberType.OWNER) {
						channelOW = false;
					}
				} else {
					channelOW = false;
				}
			}
		}
		return channelOW;
	}

	/**
	 * Exact match on VICE_OWNER, with the same three-step lookup order.
	 */
	public static boolean isChannelVP(long topSid, long subSid, Map<Long, Integer> channelRolerMap, String TAG) {
		boolean channelVP = true;
		Integer role = channelRolerMap.get(0L);
		if (role != null) {
			MLog.debug(TAG, "isChannelvp subSid =0 :role = " + role);
			if (role != MemberType.VICE_OWNER) {
				channelVP = false;
			}
		} else {
			Integer subRole = channelRolerMap.get(subSid);
			if (subRole != null) {
				MLog.debug(TAG, "isChannelvp subSid:role = " + subRole);
				if (subRole != MemberType.VICE_OWNER) {
					channelVP = false;
				}
			} else {
				Integer topRole = channelRolerMap.get(topSid);
				if (topRole != null) {
					MLog.debug(TAG, "isChannelvp topSid:role = " + topRole);
					if (topRole != MemberType.VICE_OWNER) {
						channelVP = false;
					}
				} else {
					channelVP = false;
				}
			}
		}
		return channelVP;
	}
}
