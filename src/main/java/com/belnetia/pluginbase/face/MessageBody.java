/*
 * Mutable message holder whose constructors leave unset fields at zero, or null for content.
 */
package com.belnetia.pluginbase.face;

public class MessageBody {
    public int what;
    public int funcType;
    public Object content;
    public MessageBody(){
    }

    public MessageBody(int what){
        this.what = what;
    }

    public MessageBody(int what,int funcType){
        this.what = what;
        this.funcType = funcType;
    }
}
