/*
 * Gives each FunctionCallbacks method an empty default so subclasses override only what they need,
 * leaving onServiceDead abstract and so required.
 */
package app.popup;

import android.os.Bundle;

import com.belnetia.wsapp.functions.FunctionCallbacks;

public abstract class FunctionCallbackAdapter implements FunctionCallbacks {

    @Override
    public void onFunctionStart(int functionId) {}

    @Override
    public void onFunctionStop(int functionId , Bundle resultbundle) {}

    @Override
    public void onFunctionProgressUpdate(int functionId , Bundle resultbundle){ }

    @Override
    public void onFunctionFailed(int functionId){}

    /**
     * The default use type is 0, and extraInfo defaults to null.
     */
    @Override
    public int getUseType(int functionId) {
        return 0;
    }

    @Override
    public abstract void onServiceDead();

    @Override
    public String extraInfo(){
        return null;
    }

}
