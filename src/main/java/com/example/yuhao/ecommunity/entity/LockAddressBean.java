/*
 * A multi-item list entry with no data whose getItemType always returns 0.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LockAddressBean implements MultiItemEntity{

    @Override
    public int getItemType() {
        return 0;
    }
}
