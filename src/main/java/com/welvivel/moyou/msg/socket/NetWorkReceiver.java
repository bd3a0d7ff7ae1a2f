/*
 * Turns Android connectivity-change broadcasts into two callbacks on one registered listener:
 * reconnect when an active network is available, and error otherwise.
 */
package com.welvivel.moyou.msg.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jack.utils.Trace;

public class NetWorkReceiver extends BroadcastReceiver {
	private NetWorkListener listener;
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	
	public interface NetWorkListener{
		public void onNetWorkError();
		public void onNetWorkReconn();
	}

	public void setListener(NetWorkListener listener){
		this.listener = listener;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Other actions are ignored. For a connectivity action, a listener must already be set,
		// because both branches call it.
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){  
			
			connectivityManager = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
            // A null active network, as when no network is up, counts as an error just like an
            // unavailable one.
            if(info != null && info.isAvailable()) {
            	Trace.d("网络恢复 正常");
                String name = info.getTypeName();
                Trace.d("当前网络名称："+name+" isAvailable:"+info.isAvailable());
                listener.onNetWorkReconn();
            } else {
            	Trace.d("网络异常");
            	listener.onNetWorkError();
            }  
		}
	}

}
