/*
 * Watches the broadcast sent when system dialogs close and, when its reason is the home key or the
 * recent-apps key, sets resumeCount to 1 on the SplashActivity held by the listener. The
 * constructor only builds the filter; receiver and listener stay null until assigned, and nothing
 * fires until the receiver is registered with that filter.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.qualeto.wifianalyzer.ui.SplashActivity;

public class HomeKeyMonitor {

    public Context context;
    /** 
     * receiver
     */
    public SystemDialogReceiver receiver;
    /** 
     * filter
     */
    public IntentFilter filter;
    public HomeKeyMonitor(Context context) {   
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }
    
    public HomeKeyListener listener;
    
    /**
     * Declares no methods; it serves only as the type of listener, which onReceive casts to
     * SplashActivity.HomeKeyHandler.
     */
    public interface HomeKeyListener {  
    }

    public class SystemDialogReceiver extends BroadcastReceiver {   
        @Override  
        public void onReceive(Context context, Intent intent){
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason extra are ignored; any reason that is present is
                // logged at error level before it is checked.
                if (reason != null) {
                      Log.e("hg","action:"+action+",reason:"+reason);
                      if (listener != null) {
                          // Both handled reasons set the same value; any other reason, or a null
                          // listener, leaves resumeCount unchanged. The cast requires listener to
                          // be a SplashActivity.HomeKeyHandler, or a ClassCastException is thrown.
                          if(reason.equals("homekey")){
                              ((SplashActivity.HomeKeyHandler) listener).activity.resumeCount = 1;
                          }else if(reason.equals("recentapps")){
                              ((SplashActivity.HomeKeyHandler) listener).activity.resumeCount = 1;
                          }

                      }
                  }
            }
        }  
    }
}
