/*
 * Serializable pair of a user id and that user's role name.
 */
package com.duowan.fanhe.model;

import java.io.Serializable;

public class RoleNameResponse implements Serializable {
    public long uid;
    public String roleName;
}
