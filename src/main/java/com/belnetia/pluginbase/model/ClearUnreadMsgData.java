/*
 * Run state for function 221 with no fields of its own; executed is always false and reset only
 * defers to the base class.
 */
package com.belnetia.pluginbase.model;

public class ClearUnreadMsgData extends BaseData<ClearUnreadMsgParam>{
    public ClearUnreadMsgData(){
        setFuncType(221);
    }

    @Override
    public boolean executed() {
        return false;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public int getFuncType() {
        return 221;
    }
}
