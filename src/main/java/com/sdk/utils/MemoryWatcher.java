/*
 * Polls available RAM on a dedicated looper thread and warns native code once it drops below a
 * threshold. StartMemoryWatcher creates the single instance only when the game activity exists.
 * startWatcher starts one thread that runs a Looper owning checkMemoryloopHandler, and a second
 * that waits for that handler, reads the FreeMemory warnvalue from config.ini and begins
 * checkMemorySize. Each check re-posts itself every 30 seconds while memory is sufficient. The
 * first low reading sends PLATFORM_CALLBACK_MEMORY_WARNING and ends the polling.
 */
package com.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.gl2jni.GL2JNIActivity;
import com.sdk.define.PlatFromDefine;
import com.sdk.jni.AndroidToCProject;
import com.sdk.jni.NxJNIManager;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

public class MemoryWatcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(MemoryWatcher.class);
	/**
	 * volatile so the waiting thread sees the handler written by the looper thread.
	 */
	private volatile Handler checkMemoryloopHandler;
	private static MemoryWatcher _self;
	private NxJNIManager _jni = NxJNIManager.getInstance();
	public static void StartMemoryWatcher()
	{
		// Later calls do nothing once an instance exists. A missing activity leaves _self null, so
		// a later call can try again.
		if(_self==null)
		{
			GL2JNIActivity mActivity =PlatFromDefine.getmGameActivity();
			if(mActivity!=null)
			{
				_self=new MemoryWatcher();
				_self.startWatcher(mActivity);
			}
		}
	}
	private void startWatcher(final Context context)
    {	
    	LOGGER.debug("MemoryWatcher is started.");
    	new Thread(new Runnable(){
    	      @Override
    		  public void run() {
    	         Looper.prepare();
    	         checkMemoryloopHandler =new Handler();
    	         Looper.loop();
    	     }     	 
    	}).start();    	
    	new Thread(new Runnable() {
  		  @Override
  		  public void run() {
  			  try {
  				  // waits for the looper thread's handler, which checkMemorySize posts to
  				  while (checkMemoryloopHandler == null) {
  					  Thread.sleep(100L);
  				  }
  				  String path = GL2JNIActivity.getSetUpPath()+"config.ini";
  	        		IniReader InI = new IniReader(context,path,false);
  	        		// A missing or non-numeric value makes Integer.valueOf throw. The catch prints
  	        		// the trace and no check is ever scheduled.
  	        		int InIfreeMemorySize = Integer.valueOf(InI.getValue("FreeMemory","warnvalue"));
  	        		if(InIfreeMemorySize==0) InIfreeMemorySize = 20;
  	        		checkMemorySize(context,0,InIfreeMemorySize);
  			  } catch (Exception e) {
  				  e.printStackTrace();
  			  }
  		  }
  	  }).start();
	
    }
    private void checkMemorySize(final Context context,int delayTime,long InIfreeMemorySize)
    {
    	if (checkMemoryloopHandler != null) {
    		checkMemoryloopHandler.postDelayed(new Runnable() {			
    			public void run() {
    				try {
    					// Example with a threshold of 20: a reading of 15 sends the warning and
    					// stops; a reading of 500 schedules another check 30000 ms later.
    					long freeMemorySize = DeviceInfo.getRAMAvailMemory(context)/1024;
    					LOGGER.debug("freeMemorySize",freeMemorySize,"InIfreeMemorySize",InIfreeMemorySize);
    					 if(freeMemorySize < InIfreeMemorySize){
    						 LOGGER.debug("发送内存不足提示~！");
    						 CVarList ret = new CVarList();
    						 _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_MEMORY_WARNING, ret);
    					 }else{
    						 // This posts a new runnable instead of recursing on the stack, so the
    						 // call depth never grows.
    						 checkMemorySize(context,30000,InIfreeMemorySize);
    					 }
    				} catch (Exception e) {
    					// An exception also ends the polling, because no reschedule happens on
    					// this path.
    					LOGGER.error(e, "checkMemorySize error!");
    				}
    			}
    		}, delayTime);
    	}
    }
}
