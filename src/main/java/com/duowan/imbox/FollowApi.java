package com.duowan.imbox;

/**
 * RelationApi under the name the micro-video screen uses.
 */
public class FollowApi extends RelationApi {
}
