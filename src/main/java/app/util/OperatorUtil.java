/*
 * Reports the mobile carrier and network availability. getCarrierName matches the code from
 * TelephonyManager.getNetworkOperator against two fixed lists and returns one of three display
 * strings. isAvailable defers to NetworkState.
 */
package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.picker.NetworkState;

public class OperatorUtil {
	public static String getCarrierName(Context context){
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
        // Any code missing from both lists, including an unrecognised one, gets the last,
        // catch-all string.
        String operator = telephonyManager.getNetworkOperator();  
        // 根据网络运营商代码返回运营商名称
        if ("46003".equals(operator)||"46005".equals(operator)||"46011".equals(operator)
                ||"46000".equals(operator)||"46002".equals(operator)||"46004".equals(operator)||"46007".equals(operator)) {  
         return "中国电信";  
        }else if ("46001".equals(operator)||"46006".equals(operator)||"46009".equals(operator)) {  
         return "中国移动";
        } else {
        	return "其它";
		}
	}

	/**
	 * Returns exactly the result of NetworkState.isNetworkAvailable().
	 */
	public static boolean isAvailable(Context mContext){
        if (!NetworkState.isNetworkAvailable()) {
            return false;
        }
        return true;
    }
}
