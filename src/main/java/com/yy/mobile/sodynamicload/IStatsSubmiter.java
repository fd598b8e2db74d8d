package com.yy.mobile.sodynamicload;

public class IStatsSubmiter {
}
