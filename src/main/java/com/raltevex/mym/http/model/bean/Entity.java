/*
 * Adapter list item whose view type is whatever setType stored; banner and content hold 0 and 1,
 * but getItemType reads only type.
 */
package com.raltevex.mym.http.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Entity implements MultiItemEntity {
    public int banner = 0;
    public int content = 1;
    public int type;
    @Override
    public int getItemType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
}
