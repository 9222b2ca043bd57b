/*
 * Holds a project's ID, name and PowerList string. It is built either empty or all at once, and it
 * is serializable with an explicit version ID.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * @類名: ProjectInfo
 * @描述: 项目信息
 */
public class ProjectInfo implements Serializable {

    public static final long serialVersionUID = 1L;

    public int PrjID;

    public String PrjName;

    public String PowerList;

    public ProjectInfo() {
    }

    /**
     * Copies pro_id to PrjID, pro_name to PrjName and powerList to PowerList in that order, with
     * no null checks.
     */
    public ProjectInfo(int pro_id, String pro_name, String powerList) {
        this.PrjID = pro_id;
        this.PrjName = pro_name;
        this.PowerList = powerList;
    }
}
