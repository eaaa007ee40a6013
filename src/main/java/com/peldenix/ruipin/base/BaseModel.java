package com.peldenix.ruipin.base;

/**
 * 描述:model集合层
 */

public interface BaseModel {
}
