package com.belnetia.pluginbase.model;

public class AutoPassData extends BaseData<AddFanParam> {
    public AutoPassData() {
        setFuncType(111);
    }

    /**
     * Always false; only the base fields are kept.
     */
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
        return 111;
    }
}
