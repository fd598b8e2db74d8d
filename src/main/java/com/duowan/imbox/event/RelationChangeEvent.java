/*
 * Reports a relation change for one yyuid: the new relation as an integer and the ERelationOp
 * operation. All three are fixed at construction and read through getters.
 */
package com.duowan.imbox.event;

import MDW.ERelationOp;

public class RelationChangeEvent {
    private long yyuid;
    private int newRelation;
    private ERelationOp relationOp;

    public RelationChangeEvent(long yyuid, int newRelation, ERelationOp relationOp) {
        this.yyuid = yyuid;
        this.newRelation = newRelation;
        this.relationOp = relationOp;
    }

    public long getYyuid() {
        return yyuid;
    }

    public int getNewRelation() {
        return newRelation;
    }

    public ERelationOp getRelationOp() {
        return relationOp;
    }
}
